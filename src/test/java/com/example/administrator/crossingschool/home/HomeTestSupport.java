package com.example.administrator.crossingschool.home;

import static com.example.administrator.crossingschool.TestSupport.app;
import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.TestSupport.putMember;
import static com.example.administrator.crossingschool.TestSupport.signIn;

import android.app.Activity;
import android.app.Application;

import com.example.administrator.crossingschool.TestSupport;
import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.JsonObject;

import stubserver.StubServer;

/**
 * What the home and school tests do their own way: the logged-in state a login leaves behind,
 * and layout at the configured screen size.
 */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Points the app at the server, reseeds the home/school data and logs the user in (as a member or not). */
    static void login(StubServer server, int userId, boolean member) {
        pointAt(server);
        server.state.remove("home");
        server.state.remove("school");
        JsonObject user = signIn(server, userId, "tok-" + userId);
        if (user != null) user.addProperty("hasMember", member ? 1 : 0);
        Application app = app();
        SPUtil.putIntExtra(app, "user_sex", 1);
        SPUtil.putIntExtra(app, "user_level", 2);
        putMember(member);
    }

    /** Measures and lays the activity out at the screen size now, so lists bind their rows. */
    static void layout(Activity activity) {
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        TestSupport.layout(activity.getWindow().getDecorView(), w, h);
    }
}
