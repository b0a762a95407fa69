/*
 * Stand-in for PictureSelector's toast helper (com.luck.picture.lib, old API not served): shows a
 * short Toast.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.widget.Toast;

public final class ToastManage {
    public static void s(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
