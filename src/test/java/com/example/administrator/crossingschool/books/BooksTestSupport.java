package com.example.administrator.crossingschool.books;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the picture-book and U-World tests share: the state a login leaves behind, waiting for the
 * replacement server's replies and the app's timers on the paused main looper, and finding views.
 */
final class BooksTestSupport {

    private BooksTestSupport() {
    }

    /** Points the app at the server, reseeds the area's data and logs the user in. */
    static void login(StubServer server, int userId, boolean member) {
        RetrofitClient.appUrl = server.appUrl();
        RetrofitClient.baseUrl = server.baseUrl();
        server.state.remove("books");
        server.state.remove("uworld");
        server.state.remove("users");
        String token = "tok-" + userId;
        JsonObject user = server.user(userId);
        user.addProperty("token", token);
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.putIntExtra(app, "user_id", userId);
        SPUtil.putStringExtra(app, "user_token", token);
        SPUtil.putStringExtra(app, "user_name", user.get("userName").getAsString());
        SPUtil.putStringExtra(app, "user_english_name", user.get("englishName").getAsString());
        SPUtil.putStringExtra(app, "user_team", "red");
        SPUtil.putIntExtra(app, "user_sex", 1);
        SPUtil.putIntExtra(app, "user_level", 2);
        SPUtil.putStringExtra(app, "user_hasmember", member ? "yes" : "no");
        SPUtil.putStringExtra(app, "member_warning_record", Utils.getCurrentDate());
        // every media file plays for 300 ms under the shadow player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Runs the main looper until the condition holds (replies and timers come from other threads). */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15_000;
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

    /** Measures and lays the activity out at landscape tablet size, so lists bind their rows. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1920, 1080);
        idle();
    }

    /** The showing dialog whose window holds a text view with this text, or null. */
    static Dialog dialogWithText(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && textView(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    /** The first shown text view under root whose text contains this text. */
    static TextView textView(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = textView(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
