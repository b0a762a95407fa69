package com.example.administrator.crossingschool.Utils;

/**
 * Shared flag: whether the class red dot is shown.
 */
public class VariableView {
    public static boolean isRed;
}
