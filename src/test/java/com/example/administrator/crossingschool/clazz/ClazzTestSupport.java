package com.example.administrator.crossingschool.clazz;

import static com.example.administrator.crossingschool.TestSupport.app;
import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.TestSupport.putMember;
import static com.example.administrator.crossingschool.TestSupport.signIn;

import android.app.Activity;
import android.app.Application;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * What the class tab tests do their own way: the state a login leaves (server token and the app's
 * prefs), the main screen on a tab, and a layout pass that binds list rows.
 */
final class ClazzTestSupport {

    /** A phone screen tall enough that the class page binds all its rows. */
    static final String TALL_SCREEN = "w360dp-h3000dp";

    private ClazzTestSupport() {
    }

    /** Points the app at the server, reseeds users and class data, and logs the user in. */
    static void login(StubServer server, int userId, boolean member) {
        pointAt(server);
        server.state.remove("users");
        server.state.remove("clazz");
        JsonObject user = signIn(server, userId, "tok-" + userId);
        user.addProperty("hasMember", member ? 1 : 0);
        Application app = app();
        SPUtil.putIntExtra(app, "user_level", user.get("level").getAsInt());
        SPUtil.putStringExtra(app, "user_name", user.get("userName").getAsString());
        putMember(member);
    }

    /** The main screen, switched to the given tab (R.id.clazz, R.id.mine ...). */
    static MainActivity mainOnTab(int tabId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((BottomNavigationView) main.findViewById(R.id.bnv)).setSelectedItemId(tabId);
        idle();
        return main;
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
