/*
 * Stand-in for the youth banner 1.4.x API (com.youth.banner, not served at 1.x): the values
 * setBannerStyle and setIndicatorGravity take.
 */
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
    public static final int TIME = 2000;
}
