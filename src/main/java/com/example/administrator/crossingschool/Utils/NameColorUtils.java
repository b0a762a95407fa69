/*
 * Keeps user display data in static fields: the gradient colors, achievement name, grade name and
 * kindergarten flag. It paints a TextView's text with a horizontal gradient from either the stored
 * colors or a given array.
 */
package com.example.administrator.crossingschool.Utils;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

/**
 * 修改用户昵称渐变色方法(用户对象)
 * 渐变色工具类
 * 控制班级名称,用户名称
 */

public class NameColorUtils {
    public static int[] colors;
    public static String achievementName;//成就名称
    public static String gradeName; //年级名称
    public static Boolean young; //是否是幼儿园


    /**
     * Turns a never-set null into false and stores it, so callers always get a non-null value.
     */
    public static Boolean getYoung() {
        if (young==null)
        young = false;

        return young;
    }

    public static void setYoung(Boolean isyoung) {
        young = isyoung;
    }

    public static String getGradeName() {
        return gradeName;
    }

    public static void setGradeName(String grade) {
        gradeName = grade;
    }

    public static String getAchievementName() {
        return achievementName;
    }

    public static void setAchievementName(String achievement) {
        achievementName = achievement;
    }

    public static int[] getColors() {
        return colors;
    }

    public static void setColors(int[] cole) {
        colors = cole;
    }

    /**
     * 参数:要渐变的控件,色彩取自已保存的colors
     */
    public static void setTextViewStyles(TextView mTextView) {
        // A missing or empty stored array leaves the TextView untouched.
        if (colors == null || colors.length <= 0) {
            return;
        }

        float[] ps = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // Spreads the stops evenly starting at 0: three colors give 0, 0.333 and 0.667. The
            // last color is reached before the end, and CLAMP holds it from there to the right
            // edge.
            ps[i] = 1f / colors.length * i;
        }

        if (colors.length <= 1) {
            mTextView.setTextColor(colors[0]);
        } else {
            //计算文字总宽度
            float width = mTextView.getPaint().getTextSize();
            // Estimates the text width as character count times text size. For example, 5
            // characters at 40 px give a 200 px gradient.
            float mWidth2 = mTextView.getText().length() * width;

            LinearGradient linearGradient =
                    new LinearGradient(0f, 0f, mWidth2, 0, colors, ps, Shader.TileMode.CLAMP);
            mTextView.getPaint().setShader(linearGradient);
            mTextView.invalidate();
        }

    }


    public static void setTextViewStyles(int[] mColor, TextView mTextView) {

        // Expects a non-empty array, since a single-element or empty array goes to mColor[0].
        float[] ps = new float[mColor.length];
        for (int i = 0; i < mColor.length; i++) {
            ps[i] = 1f / mColor.length * i;
        }

        if (mColor.length <= 1) {
            mTextView.setTextColor(mColor[0]);
        } else {
            //计算文字总宽度
            float width = mTextView.getPaint().getTextSize();
            float mWidth2 = mTextView.getText().length() * width;

            LinearGradient linearGradient =
                    new LinearGradient(0f, 0f, mWidth2, 0, mColor, ps, Shader.TileMode.CLAMP);
            mTextView.getPaint().setShader(linearGradient);
            mTextView.invalidate();
        }

    }

}
