package com.example.administrator.crossingschool.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the home and school tests share: the logged-in state a login leaves behind, waiting for
 * the replacement server's replies on the paused main looper, and finding views by text.
 */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Points the app at the server, reseeds the home/school data and logs the user in (as a member or not). */
    static void login(StubServer server, int userId, boolean member) {
        RetrofitClient.appUrl = server.appUrl();
        RetrofitClient.baseUrl = server.baseUrl();
        server.state.remove("home");
        server.state.remove("school");
        String token = "tok-" + userId;
        JsonObject user = server.user(userId);
        if (user != null) {
            user.addProperty("token", token);
            user.addProperty("hasMember", member ? 1 : 0);
        }
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.putIntExtra(app, "user_id", userId);
        SPUtil.putStringExtra(app, "user_token", token);
        SPUtil.putIntExtra(app, "user_sex", 1);
        SPUtil.putIntExtra(app, "user_level", 2);
        SPUtil.putStringExtra(app, "user_hasmember", member ? "yes" : "no");
        SPUtil.putStringExtra(app, "member_warning_record", Utils.getCurrentDate());
    }

    /** Camera and microphone, which the classroom needs (SPUtil.getAuthority). */
    static void grantClassroomPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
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

    /** Lets the debounced click listeners of ButterKnife take clicks again. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text views under root showing exactly this text. */
    static List<TextView> textViews(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    static TextView textView(View root, String text) {
        List<TextView> all = textViews(root, text);
        return all.isEmpty() ? null : all.get(0);
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), text, out);
        }
    }

    /** Measures and lays the activity out at the screen size now, so lists bind their rows. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        idle();
    }
}
