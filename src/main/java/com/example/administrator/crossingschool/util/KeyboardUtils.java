/*
 * Detects the soft keyboard by comparing the decor view's bottom with the visible window frame,
 * and toggles it through the input method service.
 */
package com.example.administrator.crossingschool.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.administrator.crossingschool.base.BaseApplication;

/**
 * 软键盘工具
 */
public class KeyboardUtils {

    /**
     * 可见区域比窗口矮出这么多时认为软键盘在显示
     */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    /**
     * 软键盘是否在显示
     */
    public static boolean isSoftInputVisible(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        // Decor bottom 1920 and visible bottom 1100 give 820, which is over 200, so the keyboard
        // counts as shown.
        int delta = Math.abs(decorView.getBottom() - outRect.bottom);
        return delta > KEYBOARD_MIN_HEIGHT;
    }

    /**
     * 切换软键盘的显示和隐藏
     */
    public static void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) BaseApplication.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the service the call does nothing.
        if (imm == null) {
            return;
        }
        // Hides the keyboard if it is shown; otherwise shows it, forced.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
