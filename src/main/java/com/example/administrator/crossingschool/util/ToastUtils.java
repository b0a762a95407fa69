/*
 * Shows a short toast with BaseApplication.applicationContext, so callers pass only the text; that
 * context must already be set.
 */
package com.example.administrator.crossingschool.util;

import android.widget.Toast;

import com.example.administrator.crossingschool.base.BaseApplication;

/**
 * Short toasts through the application context.
 */
public class ToastUtils {
    public static void showShort(CharSequence text) {
        Toast.makeText(BaseApplication.applicationContext, text, Toast.LENGTH_SHORT).show();
    }
}
