package com.example.administrator.crossingschool.weex.util;

/**
 * 补习课的学员人数（开始回放或补习课时从服务器取得）
 */
public class ZegoTutoringUtil {
    public static String userNumber;
}
