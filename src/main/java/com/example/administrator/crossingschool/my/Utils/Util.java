package com.example.administrator.crossingschool.my.Utils;

/**
 * 全局标记
 */
public class Util {
    /** Whether the live countdown has ended. */
    public static boolean timerEnd = false;
}
