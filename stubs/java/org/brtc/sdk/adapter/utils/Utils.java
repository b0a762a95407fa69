/*
 * Stand-in for the BRTC video-call SDK's thread helper (org.brtc.sdk.adapter.utils, not served):
 * runs the task on the main thread (at once when already there, else posted to the main looper).
 */
package org.brtc.sdk.adapter.utils;

import android.os.Handler;
import android.os.Looper;

public class Utils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
