package com.example.administrator.crossingschool.clazz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the class tab tests share: the state a login leaves (server token and the app's prefs),
 * waiting on the paused main looper for the replacement server's replies, and layout.
 */
final class ClazzTestSupport {

    /** A phone screen tall enough that the class page binds all its rows. */
    static final String TALL_SCREEN = "w360dp-h3000dp";

    private ClazzTestSupport() {
    }

    /** Points the app at the server, reseeds users and class data, and logs the user in. */
    static void login(StubServer server, int userId, boolean member) {
        RetrofitClient.appUrl = server.appUrl();
        RetrofitClient.baseUrl = server.baseUrl();
        server.state.remove("users");
        server.state.remove("clazz");
        String token = "tok-" + userId;
        JsonObject user = server.user(userId);
        user.addProperty("token", token);
        user.addProperty("hasMember", member ? 1 : 0);
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.putIntExtra(app, "user_id", userId);
        SPUtil.putStringExtra(app, "user_token", token);
        SPUtil.putIntExtra(app, "user_level", user.get("level").getAsInt());
        SPUtil.putStringExtra(app, "user_name", user.get("userName").getAsString());
        SPUtil.putStringExtra(app, "user_hasmember", member ? "yes" : "no");
        SPUtil.putStringExtra(app, "member_warning_record", Utils.getCurrentDate());
    }

    /** The main screen, switched to the given tab (R.id.clazz, R.id.mine ...). */
    static MainActivity mainOnTab(int tabId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((BottomNavigationView) main.findViewById(R.id.bnv)).setSelectedItemId(tabId);
        idle();
        return main;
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

    /** Runs what is posted, which also lets ButterKnife's debounced clicks through again. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a pending layout pass run, so lists bind their rows. */
    static void layout(Activity activity) {
        activity.getWindow().getDecorView().requestLayout();
        idle();
    }

    /** The row view at an adapter position, after a layout pass. */
    static View row(Activity activity, RecyclerView list, int position) {
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
