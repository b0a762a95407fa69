package com.example.administrator.crossingschool.mallmine;

import static com.example.administrator.crossingschool.TestSupport.app;
import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.TestSupport.putMember;
import static com.example.administrator.crossingschool.TestSupport.signIn;

import android.app.Application;
import android.view.View;

import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.JsonObject;

import stubserver.StubServer;

/**
 * What the mall and mine tests do their own way: the state a login leaves behind, and finding
 * the list row of a view.
 */
final class MallMineSupport {

    private MallMineSupport() {
    }

    /** Points the app at the server, reseeds the mall/mine data and logs the user in. */
    static void login(StubServer server, int userId) {
        pointAt(server);
        server.state.remove("mall");
        server.state.remove("mine");
        server.state.remove("clazz");
        server.state.remove("users");
        JsonObject user = signIn(server, userId, "tok-" + userId);
        // The seed has no members: a user without a membership record is made one here, by test
        // code (user 1002 stays the expired member the seed gives).
        if (user.get("memberEndTime").getAsString().isEmpty()) {
            user.addProperty("hasMember", 1);
            user.addProperty("memberEndTime", "2099-12-31");
        }
        Application app = app();
        SPUtil.putIntExtra(app, "user_sex", user.get("sex").getAsInt());
        SPUtil.putIntExtra(app, "user_level", user.get("level").getAsInt());
        SPUtil.putStringExtra(app, "user_mobile", user.get("mobile").getAsString());
        SPUtil.putIntExtra(app, "agreement", 1);
        putMember(user.get("hasMember").getAsInt() == 1);
    }

    /** The list row (a RecyclerView child) that holds view. */
    static View row(View view) {
        View v = view;
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
