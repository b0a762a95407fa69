/*
 * One share target as shown in a picker: its label, icon resource and platform key, all set by the
 * constructor.
 */
package com.example.administrator.crossingschool.util.mobSdk;

/**
 * 一个分享平台：显示的名字、图标和平台标识（如 "Wechat"、"Tiktok"）
 */
public class SharePlatform {
    public String name;
    public int iconRes;
    public String platformKey;

    public SharePlatform(String name, int iconRes, String platformKey) {
        this.name = name;
        this.iconRes = iconRes;
        this.platformKey = platformKey;
    }
}
