package com.example.administrator.crossingschool.util;

/**
 * App-wide mode flags. live: the U-World mode (tab 3 "U世界", credits shown as "U币");
 * proportion: the screen is wider than 9:16 (set by MainActivity).
 */
public class levelUtil {
    public static boolean live = true;
    public static boolean proportion;
}
