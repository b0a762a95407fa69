/*
 * Holds the screen width and height as static fields, which any code can set and read for the
 * whole process.
 */
package com.example.administrator.crossingschool.Utils;

/**
 * 全局机型工具类
 */

public class DataUtils {
    public static int width; //屏幕宽
    public static int height; //屏幕长

    public static int getHeight() {
        return height;
    }

    public static void setHeight(int height) {
        DataUtils.height = height;
    }

    public static int getWidth() {
        return width;
    }

    public static void setWidth(int width) {
        DataUtils.width = width;
    }
}
