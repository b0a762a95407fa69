/*
 * Stand-in for MobTech ShareSDK (cn.sharesdk, not served): looks up a share platform by name (one
 * instance per name, as the SDK keeps them).
 */
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /** One instance per platform name, as the SDK keeps them. */
    private static final java.util.Map<String, Platform> PLATFORMS = new java.util.HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
