/*
 * Stand-in for MobTech ShareSDK's WeChat Moments platform (cn.sharesdk, not served): shares go
 * through the WeChat client, which is not installed here.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientName() {
        return "Wechat";
    }
}
