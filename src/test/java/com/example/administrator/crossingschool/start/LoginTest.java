/*
 * Tests LoginActivity in both of its modes: phone plus SMS code, and phone plus password. Before
 * each test the app is pointed at the shared stub server and a new activity is launched. The type
 * helper only sets text, while click also settles the main looper, so dialogs and callbacks have
 * run before anything is asserted. The server's smsCodes map shows which code it sent to each
 * phone, and the test types that code back in. A successful sign-in is checked two ways: the next
 * started activity must be MainActivity, and the stored preferences must match the server's user
 * record.
 */
package com.example.administrator.crossingschool.start;

import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.start.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.LoginActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Sign-in by phone + SMS code and by phone + password against the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static StubServer server;
    /**
     * Set anew in openLogin for each test, so no field text or countdown carries over from one
     * test to the next.
     */
    private LoginActivity activity;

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
    public void openLogin() {
        pointAt(server);
        activity = launch(LoginActivity.class, new Intent()).get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Settling after the click lets the request's dialog or the next activity appear before
        // the caller asserts anything.
        settle();
    }

    private String dialogMessage() {
        return ((TextView) latestDialogWith(R.id.message).findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void smsCodeSignsInAndKeepsTheToken() {
        type(R.id.login_edit_phone, "13800000001");
        click(R.id.login_text_code);
        assertEquals("验证码已发送，请注意查收", dialogMessage());
        // The send confirmation is dismissed before the countdown on the code button is checked.
        latestDialog().findViewById(R.id.sure).performClick();
        // The countdown runs on the button.
        TextView codeButton = activity.findViewById(R.id.login_text_code);
        // A label ending in "s" together with a button that cannot be clicked shows the countdown
        // has started. The unknown-phone test checks that the label stays at its initial text
        // instead.
        assertTrue(codeButton.getText().toString().endsWith("s"));
        assertFalse(codeButton.isClickable());

        // Reads the code the server recorded for this phone. A null here would mean no code was
        // sent.
        String code = server.smsCodes.get("13800000001");
        assertNotNull(code);
        type(R.id.login_edit_code, code);
        click(R.id.login_text_sign);
        assertEquals(MainActivity.class.getName(), waitNext(activity));
        // Each stored value must equal the server's record of user 1001: its id and its token,
        // read straight from the server object. The membership flag must be "no" and the mobile
        // must be the number typed above.
        assertEquals(1001, getInt("user_id"));
        assertEquals(server.user(1001).get("token").getAsString(), getString("user_token"));
        assertEquals("no", getString("user_hasmember"));
        assertEquals("13800000001", getString("user_mobile"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        type(R.id.login_edit_phone, "13800000001");
        click(R.id.login_text_code);
        // Called only so the send confirmation is looked up. Its text is not checked here.
        dialogMessage();
        latestDialog().findViewById(R.id.sure).performClick();
        String sent = server.smsCodes.get("13800000001");
        // Picks a code that is sure to differ from the one sent: "111111" if the server happened
        // to send "000000", otherwise "000000".
        type(R.id.login_edit_code, "000000".equals(sent) ? "111111" : "000000");
        click(R.id.login_text_sign);
        assertEquals("验证码错误", dialogMessage());
        assertNull(nextStarted(activity));
    }

    @Test
    public void passwordSignInRefusesAWrongOneAndAcceptsTheRightOne() {
        // Switches the screen into password mode before the phone and password are typed.
        click(R.id.tv_password_login);
        type(R.id.login_edit_phone, "13800000002");
        type(R.id.login_edit_password, "123456");
        click(R.id.login_text_sign);
        assertEquals("账号或密码错误", dialogMessage());
        assertNull(nextStarted(activity));
        Dialog refused = latestDialog();
        // The refusal is dismissed so the same activity can retry. Only the password changes, and
        // the phone typed above stays in its field.
        refused.findViewById(R.id.sure).performClick();

        type(R.id.login_edit_password, "654321");
        click(R.id.login_text_sign);
        assertEquals(MainActivity.class.getName(), waitNext(activity));
        assertEquals(1002, getInt("user_id"));
        assertEquals(server.user(1002).get("token").getAsString(), getString("user_token"));
    }

    @Test
    public void anUnknownPhoneGetsNoCodeAndNoCountdown() {
        type(R.id.login_edit_phone, "13900000009");
        click(R.id.login_text_code);
        assertEquals("该手机号尚未注册", dialogMessage());
        // No code is recorded for the unknown phone, and the button keeps its initial label
        // because no countdown started.
        assertNull(server.smsCodes.get("13900000009"));
        assertEquals("获取验证码", ((TextView) activity.findViewById(R.id.login_text_code)).getText().toString());
    }
}
