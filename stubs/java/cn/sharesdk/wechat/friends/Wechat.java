/*
 * Stand-in for MobTech ShareSDK's WeChat friends platform (cn.sharesdk, not served): shares go
 * through the WeChat client, which is not installed here.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientName() {
        return "Wechat";
    }
}
