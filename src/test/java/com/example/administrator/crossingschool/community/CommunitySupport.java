package com.example.administrator.crossingschool.community;

import static com.example.administrator.crossingschool.TestSupport.PHONE_HEIGHT;
import static com.example.administrator.crossingschool.TestSupport.PHONE_WIDTH;
import static com.example.administrator.crossingschool.TestSupport.app;
import static com.example.administrator.crossingschool.TestSupport.measureAndLayout;
import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.TestSupport.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.example.administrator.crossingschool.TestSupport;
import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the community tests do their own way: the state a login leaves behind, fresh community
 * data, waiting for the server's replies while the paused main looper's clock moves on, and
 * finding fragments.
 */
final class CommunitySupport {

    private CommunitySupport() {
    }

    /** Points the app at the server, reseeds the community data and logs the user in. */
    static void login(StubServer server, int userId, int clazzId) {
        pointAt(server);
        server.state.remove("community");
        server.state.remove("communityVideos");
        signIn(server, userId, "tok-" + userId);
        Application app = app();
        SPUtil.putIntExtra(app, "user_clazz", clazzId);
        SPUtil.putStringExtra(app, "user_hasmember", "yes");
    }

    /** Runs the main looper, its clock moving on 20 ms a look, until the condition holds (at most 10 s). */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        TestSupport.waitUntil(what, 10_000, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)), 5, condition);
    }

    /** Runs the main looper with its clock moving on 50 ms. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits (the way waitUntil does) for the activity to start a screen of the given class and returns its intent. */
    static Intent waitForStarted(Activity from, Class<? extends Activity> screen) throws Exception {
        return TestSupport.waitForStarted(CommunitySupport::waitUntil, from, screen);
    }

    /** The first fragment of the type in the activity, one level of child fragments deep. */
    static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            T found = find(f, type);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends Fragment> T find(Fragment f, Class<T> type) {
        if (type.isInstance(f)) return type.cast(f);
        if (!f.isAdded()) return null;
        for (Fragment child : f.getChildFragmentManager().getFragments()) {
            T found = find(child, type);
            if (found != null) return found;
        }
        return null;
    }

    /** Measures and lays the activity out at phone size, so lists bind their rows, and idles as idle() does. */
    static void layout(Activity activity) {
        measureAndLayout(activity.getWindow().getDecorView(), PHONE_WIDTH, PHONE_HEIGHT);
        idle();
    }

    /** A work in the server's community data, by id. */
    static JsonObject feed(StubServer server, String id) {
        JsonObject data = server.<JsonObject>data("community");
        synchronized (data) {
            for (JsonElement e : data.getAsJsonArray("feeds")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }
}
