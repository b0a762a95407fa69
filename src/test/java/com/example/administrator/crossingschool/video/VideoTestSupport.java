package com.example.administrator.crossingschool.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the short-video and extras tests share: the state a login leaves behind, waiting for the
 * replacement server's replies on the paused main looper, and a few view helpers.
 */
final class VideoTestSupport {

    private VideoTestSupport() {
    }

    /** Points the app at the server and logs the user in (the token the login hands out). */
    static void login(StubServer server, int userId) {
        RetrofitClient.appUrl = server.appUrl();
        RetrofitClient.baseUrl = server.baseUrl();
        String token = "tok-video-" + userId;
        JsonObject user = server.user(userId);
        user.addProperty("token", token);
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.putIntExtra(app, "user_id", userId);
        SPUtil.putStringExtra(app, "user_token", token);
        SPUtil.putStringExtra(app, "user_name", user.get("userName").getAsString());
        SPUtil.putStringExtra(app, "user_english_name", user.get("englishName").getAsString());
        SPUtil.putStringExtra(app, "user_hasmember", "yes");
        SPUtil.putStringExtra(app, "member_warning_record", Utils.getCurrentDate());
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            Boolean ok;
            try {
                ok = condition.call();
            } catch (RuntimeException notYet) {
                ok = false;
            }
            if (Boolean.TRUE.equals(ok)) return;
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    /** Waits for the activity to start a screen of the given class and returns its intent. */
    static Intent waitForStarted(Activity from, Class<? extends Activity> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(screen.getSimpleName() + " to start", () -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays the activity out at phone size, so lists bind their rows. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown text view under root with exactly this text, or null. */
    static TextView textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = textView(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finished fling or drag: the list reports that it came to rest, as after a user's scroll. */
    static void scrollToEndAndRest(RecyclerView list) throws Exception {
        list.scrollBy(0, 100_000);
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        idle();
    }
}
