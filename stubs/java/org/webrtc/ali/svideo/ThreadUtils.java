/*
 * Stand-in for the thread helper of the Alibaba Cloud short-video SDK (org.webrtc.ali.svideo,
 * not served): runs the task on the main thread (at once when already there, else posted to the
 * main looper).
 */
package org.webrtc.ali.svideo;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
