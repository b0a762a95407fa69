package com.example.administrator.crossingschool.books;

import static com.example.administrator.crossingschool.TestSupport.app;
import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.TestSupport.putMember;
import static com.example.administrator.crossingschool.TestSupport.signIn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.example.administrator.crossingschool.TestSupport;
import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the picture-book and U-World tests do their own way: the state a login leaves behind, a
 * longer wait for the replacement server's replies and the app's timers, and a tablet screen.
 */
final class BooksTestSupport {

    private BooksTestSupport() {
    }

    /** Points the app at the server, reseeds the area's data and logs the user in. */
    static void login(StubServer server, int userId, boolean member) {
        pointAt(server);
        server.state.remove("books");
        server.state.remove("uworld");
        server.state.remove("users");
        JsonObject user = signIn(server, userId, "tok-" + userId);
        Application app = app();
        SPUtil.putStringExtra(app, "user_name", user.get("userName").getAsString());
        SPUtil.putStringExtra(app, "user_english_name", user.get("englishName").getAsString());
        SPUtil.putStringExtra(app, "user_team", "red");
        SPUtil.putIntExtra(app, "user_sex", 1);
        SPUtil.putIntExtra(app, "user_level", 2);
        putMember(member);
        // every media file plays for 300 ms under the shadow player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Runs the main looper until the condition holds, for at most 15 s (downloads and timers take longer). */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        TestSupport.waitUntil(what, 15_000, condition);
    }

    /** Waits (as long as waitUntil) for the activity to start a screen of the given class and returns its intent. */
    static Intent waitForStarted(Activity from, Class<? extends Activity> screen) throws Exception {
        return TestSupport.waitForStarted(BooksTestSupport::waitUntil, from, screen);
    }

    /** Measures and lays the activity out at landscape tablet size, so lists bind their rows. */
    static void layout(Activity activity) {
        TestSupport.layout(activity.getWindow().getDecorView(), 1920, 1080);
    }
}
