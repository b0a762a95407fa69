/*
 * Drives the WeChat sign-in path of the login screen through Robolectric against one StubServer
 * started for the whole class. Each test aims the app at that server before it runs and idles the
 * looper after it. The second test plays the WeChat client by calling the listener left on
 * ShareSDK's WeChat platform. It follows the started intent into the binding screen, asks for an
 * SMS code and reads it back from the server. After signing in, it checks both the stored user id
 * and the server's link between account and openid.
 */
package com.example.administrator.crossingschool.start;

import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.start.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.BindingThirdActivity;
import com.example.administrator.crossingschool.ui.activity.LoginActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import stubserver.StubServer;

/** WeChat sign-in, then binding a phone to the WeChat account. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    /**
     * One server serves every test in the class, so whatever a test leaves on it is visible to the
     * tests that follow.
     */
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
        // Runs before every test, so each test starts with the app aimed at this class's server.
        pointAt(server);
    }

    @Test
    public void withoutWeChatInstalledTheButtonSaysSo() {
        LoginActivity login = launch(LoginActivity.class, new Intent()).get();
        // The sandbox has no WeChat client, so the click ends in the toast checked below; settle
        // gives it time to post.
        login.findViewById(R.id.iv_wechat).performClick();
        settle();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWeChatAccountIsBoundToAPhoneAndSignsIn() {
        LoginActivity login = launch(LoginActivity.class, new Intent()).get();
        // The listener that the test fetches below from the WeChat platform is the one this click
        // leaves there; settle lets the click's work finish first.
        login.findViewById(R.id.iv_wechat).performClick();
        settle();
        // What the WeChat client hands back after the user allows it.
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", "wx-open-42");
        user.put("nickname", "小明爸爸");
        user.put("headimgurl", "/image/wx42.png");
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Calling onComplete directly stands in for the client's answer; the login screen is then
        // expected to start BindingThirdActivity with the openid in the thirdLogin extra.
        wechat.getPlatformActionListener().onComplete(wechat, Platform.ACTION_USER_INFOR, user);
        // getNextStartedActivity removes the intent it returns, so the one-slot array keeps it for
        // the checks and for building the next screen.
        Intent[] bind = new Intent[1];
        assertTrue(waitFor(() -> (bind[0] = shadowOf(login).getNextStartedActivity()) != null));
        assertEquals(BindingThirdActivity.class.getName(), bind[0].getComponent().getClassName());
        assertEquals("wx-open-42", bind[0].getStringExtra("thirdLogin"));

        // The captured intent builds the binding screen the way the system would, openid extra
        // included.
        BindingThirdActivity binding = launch(BindingThirdActivity.class, bind[0]).get();
        ((EditText) binding.findViewById(R.id.login_edit_phone)).setText("13800000001");
        binding.findViewById(R.id.login_text_code).performClick();
        // The server keeps each code it sends under the phone number, so waiting here proves the
        // code request arrived before the code is typed.
        assertTrue(waitFor(() -> server.smsCodes.get("13800000001") != null));
        // Lets the screen handle the code request's reply before the sign-in click.
        settle();
        ((EditText) binding.findViewById(R.id.login_edit_code)).setText(server.smsCodes.get("13800000001"));
        binding.findViewById(R.id.login_text_sign).performClick();
        assertEquals(MainActivity.class.getName(), waitNext(binding));
        // The sign-in leaves 1001 in the user_share prefs, and the server record shows the openid
        // was attached to that same account.
        assertEquals(1001, getInt("user_id"));
        assertEquals("wx-open-42", server.user(1001).get("thirdLoginId").getAsString());
    }
}
