package com.example.administrator.crossingschool.start;

import static com.example.administrator.crossingschool.TestSupport.app;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the start/sign-in tests: the prefs the start screens read and write, waiting for
 * replies on the main looper, the newest dialog and the next screen. (TestSupport points the app
 * at the server.)
 */
final class StartSupport {

    static final String SHARE = "user_share";

    private StartSupport() {
    }

    /** Runs the main looper until the condition holds or 10 s pass. */
    static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Idles the main looper a little, letting pending replies come in. */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static void putInt(String key, int value) {
        app().getSharedPreferences(SHARE, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    static void putString(String key, String value) {
        app().getSharedPreferences(SHARE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    static int getInt(String key) {
        return app().getSharedPreferences(SHARE, Context.MODE_PRIVATE).getInt(key, 0);
    }

    static String getString(String key) {
        return app().getSharedPreferences(SHARE, Context.MODE_PRIVATE).getString(key, null);
    }

    /** Not the first start, agreement given: what a returning user has. */
    static void returningDevice() {
        app().getSharedPreferences("start_mark", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
        putInt("agreement", 1);
    }

    /** The SP state a sign-in leaves, for a user whose token the server issued. */
    static void signedIn(StubServer server, int userId) {
        JsonObject u = server.user(userId);
        putInt("user_id", userId);
        putInt("user_sex", u.get("sex").getAsInt());
        putInt("user_level", u.get("level").getAsInt());
        putString("user_mobile", u.get("mobile").getAsString());
        putString("user_token", u.get("token").getAsString());
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the newest dialog to show with a view of the id, and returns it. */
    static Dialog latestDialogWith(int id) {
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(id) != null));
        return latestDialog();
    }

    /** The newest dialog on screen that holds a view with the id (other screens open their own). */
    static Dialog showingDialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Waits for the activity to start a screen and returns its class name. */
    static String waitNext(Activity activity) {
        String[] next = new String[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted(activity)) != null));
        return next[0];
    }
}
