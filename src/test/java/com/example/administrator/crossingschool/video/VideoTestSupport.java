package com.example.administrator.crossingschool.video;

import static com.example.administrator.crossingschool.TestSupport.app;
import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.TestSupport.putMember;
import static com.example.administrator.crossingschool.TestSupport.signIn;

import android.support.v7.widget.RecyclerView;

import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

import stubserver.StubServer;

/**
 * What the short-video and extras tests do their own way: the state a login leaves behind, and a
 * list's scroll coming to rest.
 */
final class VideoTestSupport {

    private VideoTestSupport() {
    }

    /** Points the app at the server and logs the user in (the token the login hands out). */
    static void login(StubServer server, int userId) {
        pointAt(server);
        JsonObject user = signIn(server, userId, "tok-video-" + userId);
        SPUtil.putStringExtra(app(), "user_name", user.get("userName").getAsString());
        SPUtil.putStringExtra(app(), "user_english_name", user.get("englishName").getAsString());
        putMember(true);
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
