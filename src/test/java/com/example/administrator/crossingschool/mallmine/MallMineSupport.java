package com.example.administrator.crossingschool.mallmine;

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

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the mall and mine tests share: the state a login leaves behind, waiting for the
 * replacement server's replies on the paused main looper, and finding views by their text.
 */
final class MallMineSupport {

    private MallMineSupport() {
    }

    /** Points the app at the server, reseeds the mall/mine data and logs the user in. */
    static void login(StubServer server, int userId) {
        RetrofitClient.appUrl = server.appUrl();
        RetrofitClient.baseUrl = server.baseUrl();
        server.state.remove("mall");
        server.state.remove("mine");
        server.state.remove("clazz");
        server.state.remove("users");
        String token = "tok-" + userId;
        JsonObject user = server.user(userId);
        user.addProperty("token", token);
        // The seed has no members: a user without a membership record is made one here, by test
        // code (user 1002 stays the expired member the seed gives).
        if (user.get("memberEndTime").getAsString().isEmpty()) {
            user.addProperty("hasMember", 1);
            user.addProperty("memberEndTime", "2099-12-31");
        }
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.putIntExtra(app, "user_id", userId);
        SPUtil.putStringExtra(app, "user_token", token);
        SPUtil.putIntExtra(app, "user_sex", user.get("sex").getAsInt());
        SPUtil.putIntExtra(app, "user_level", user.get("level").getAsInt());
        SPUtil.putStringExtra(app, "user_mobile", user.get("mobile").getAsString());
        SPUtil.putStringExtra(app, "user_hasmember", user.get("hasMember").getAsInt() == 1 ? "yes" : "no");
        SPUtil.putIntExtra(app, "agreement", 1);
        SPUtil.putStringExtra(app, "member_warning_record", Utils.getCurrentDate());
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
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

    /** Waits until the activity starts a screen of the given class and returns its intent. */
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

    /** Runs what is posted, so ButterKnife's debounced listeners take clicks again. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (a RecyclerView child) that holds view. */
    static View row(View view) {
        View v = view;
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void click(View view) {
        idle();
        view.performClick();
        idle();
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

    static TextView textView(Activity activity, String text) {
        return textView(activity.getWindow().getDecorView(), text);
    }

    /** The shown dialog that holds a view with this text, or null. */
    static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && textView(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    /** Clicks the button of a shown dialog whose text is buttonText. */
    static void clickInDialog(String buttonText) throws Exception {
        waitUntil("dialog with " + buttonText, () -> dialogWith(buttonText) != null);
        click(textView(dialogWith(buttonText).getWindow().getDecorView(), buttonText));
    }

    /** All shown texts under root, for failure messages. */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collectTexts(root, sb);
        return sb.toString();
    }

    private static void collectTexts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Measures and lays the activity out at phone size, so lists bind their rows. */
    static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }
}
