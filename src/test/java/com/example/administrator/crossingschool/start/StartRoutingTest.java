/*
 * Tests how StartActivity routes. splash() launches it as the launcher would and advances the main
 * looper by 2 seconds of simulated time. A first start opens the guide and writes false to
 * first_start in the start_mark preferences. A returning device without agreement goes to
 * SignAgreementActivity, and one that is not signed in goes to login. A signed-in user is checked
 * with the server before the main screen opens. A changed mobile, a stale token or an unreadable
 * user-info reply each lead to login alone.
 */
package com.example.administrator.crossingschool.start;

import static com.example.administrator.crossingschool.TestSupport.app;
import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.start.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.net.ApiService;
import com.example.administrator.crossingschool.ui.activity.GuideActivity;
import com.example.administrator.crossingschool.ui.activity.LoginActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.SignAgreementActivity;
import com.example.administrator.crossingschool.ui.activity.StartActivity;
import com.example.administrator.crossingschool.util.EventBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.BaseRoutes;
import stubserver.StartRoutes;
import stubserver.StubServer;

/** The splash routes by first start, agreement, sign-in and the server's user check. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    private static StubServer server;

    /** ButterKnife re-enables clicks by a post: let it run before the next test. */
    @After
    public void idleAfterTest() {
        settle();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointApp() {
        pointAt(server);
    }

    @After
    public void leaveSocket() {
        EventBus.getDefault().post(new EventBusMsg("Socket", "test end"));
    }

    private StartActivity splash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), StartActivity.class.getName());
        StartActivity activity = launch(StartActivity.class, launcher).get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void firstStartShowsTheGuideOnce() {
        StartActivity activity = splash();
        assertEquals(GuideActivity.class.getName(), nextStarted(activity));
        // The read defaults to true, so reading false proves the splash wrote the flag.
        assertFalse(app().getSharedPreferences("start_mark", 0).getBoolean("first_start", true));
    }

    @Test
    public void withoutAgreementAsksForIt() {
        returningDevice();
        // A returning device with agreement 0 is sent to sign the agreement before anything else.
        putInt("agreement", 0);
        assertEquals(SignAgreementActivity.class.getName(), nextStarted(splash()));
    }

    @Test
    public void signedOutGoesToLogin() {
        returningDevice();
        // A returning device that has agreement but no sign-in is sent to login.
        assertEquals(LoginActivity.class.getName(), nextStarted(splash()));
    }

    @Test
    public void signedInIsCheckedByTheServerThenMainOpensAndTheSocketConnects() {
        returningDevice();
        server.user(1002).addProperty("token", "token-of-1002");
        signedIn(server, 1002);
        StartActivity activity = splash();
        assertEquals(MainActivity.class.getName(), waitNext(activity));
        // The profile comes from /app/user/info.
        assertEquals("小红", getString("user_name"));
        assertEquals("Amy", getString("user_english_name"));
        assertEquals(BaseRoutes.socketAddr(server), ApiService.SOCKET);
        // The socket address was taken from the stub server. The hub then records serials for user
        // 1002 once the socket is in use.
        assertTrue(waitFor(() -> !BaseRoutes.hub(server).serials(1002).isEmpty()));
    }

    @Test
    public void aChangedMobileMustSignInAgain() {
        returningDevice();
        server.user(1001).addProperty("token", "token-of-1001");
        signedIn(server, 1001);
        // A stored mobile that differs from the server's record makes the splash show the
        // expired-login dialog.
        putString("user_mobile", "13912345678");
        StartActivity activity = splash();
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().isShowing()));
        Dialog dialog = latestDialog();
        assertEquals("您的登录信息已失效，请重新登录！", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        // Confirming the dialog clears the stored user id to 0 and then opens login.
        assertEquals(0, getInt("user_id"));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsGoesToLogin() {
        returningDevice();
        server.user(1001).addProperty("token", "token-of-1001");
        signedIn(server, 1001);
        // Overwrites the token that signedIn stored, so the server no longer knows it.
        putString("user_token", "stale");
        StartActivity activity = splash();
        assertEquals(LoginActivity.class.getName(), waitNext(activity));
        // Only the sign-in opens, not the main screen as well.
        assertNull(nextStarted(activity));
    }

    @Test
    public void aFailedUserCheckOpensOnlyLogin() {
        returningDevice();
        server.user(1002).addProperty("token", "token-of-1002");
        signedIn(server, 1002);
        // The user-info route now returns HTML instead of JSON. The finally block registers the
        // normal start routes again for later tests in the class.
        server.route("/app/user/info", req -> "<html>busy</html>");
        try {
            StartActivity activity = splash();
            assertEquals(LoginActivity.class.getName(), waitNext(activity));
            assertNull(nextStarted(activity));
        } finally {
            StartRoutes.register(server);
        }
    }
}
