/*
 * Stand-in for Tencent Bugly crash reporting (com.tencent.bugly.crashreport; the served AAR is
 * native and would upload reports to Bugly's servers): keeps the settings it is given locally and
 * logs them; nothing is recorded or sent anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String appId;
    private static String userId;
    private static UserStrategy strategy;

    public static class UserStrategy {
        private String appVersion;
        private String deviceModel;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public UserStrategy setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public String getDeviceModel() {
            return deviceModel;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.strategy = strategy;
        Log.i(TAG, "crash reporting stand-in initialised (nothing is uploaded), app " + appId
                + (strategy != null ? ", version " + strategy.getAppVersion() : ""));
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getAppId() {
        return appId;
    }

    public static UserStrategy getUserStrategy() {
        return strategy;
    }
}
