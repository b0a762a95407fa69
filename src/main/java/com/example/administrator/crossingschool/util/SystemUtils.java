package com.example.administrator.crossingschool.util;

import android.os.Build;

/**
 * Device facts sent to the server and to the crash reporter.
 */
public class SystemUtils {

    /**
     * 手机厂商, e.g. "Xiaomi".
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 手机型号, e.g. "MI 8".
     */
    public static String getModel() {
        return Build.MODEL;
    }
}
