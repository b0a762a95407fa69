/*
 * Holds two mutable static fields that every caller in the process shares.
 */
package com.example.administrator.crossingschool.weex.util;

/**
 * 测评总耗时
 */
public class AssessmentUtil {
    /** 获取耗时时间 */
    public static int mtime;

    public static boolean isassessmen=true;//是否在测评流程中
}
