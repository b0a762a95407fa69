package com.example.administrator.crossingschool.weex.ZhiLing;

/**
 * 该文件用于配置 [智聆SDK] 证书。
 */
public class PrivateInfo {
    /**
     * developer manager 服务信息
     */
    public static String secretId;
    /**
     * These static fields are shared across the whole process and stay null until assigned.
     */
    public static String secretKey;
    public static String appId;
    /**
     * developer manager 控制台服务信息
     */
    public static String AppKey = "YOUR_APP_KEY";

    public static String token;
}
