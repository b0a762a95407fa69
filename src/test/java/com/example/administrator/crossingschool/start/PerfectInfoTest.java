/*
 * Tests PerfectInfoActivity on both of its routes in. The first is registering a new phone from
 * the login screen, where the intent carries type 1. The second is a signed-in user whose sex is
 * 0, whom MainActivity sends there before showing anything else. fillProfile types both names,
 * picks girl from the gender popup and accepts the birthday picker. It then checks that the
 * recommended-level text has appeared. Both tests end on MainActivity, and choosing girl must
 * store sex 2.
 */
package com.example.administrator.crossingschool.start;

import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.start.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.LoginActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.StartActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.PerfectInfoActivity;
import com.example.administrator.crossingschool.util.EventBusMsg;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Registering by phone from the login screen, and completing a profile. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInfoTest {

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

    /**
     * The page has to be launched and settled first. The level line only appears after a birthday
     * has been chosen.
     */
    private static void fillProfile(Activity page, String chinese, String english) {
        ((EditText) page.findViewById(R.id.perfect_china_name)).setText(chinese);
        ((EditText) page.findViewById(R.id.perfect_en_name)).setText(english);
        page.findViewById(R.id.perfect_gender).performClick();
        settle();
        // The gender choice opens in a PopupWindow rather than a dialog, so it is fetched from the
        // application's shadow.
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sex.getContentView().findViewById(R.id.girl).performClick();
        page.findViewById(R.id.perfect_birthday).performClick();
        settle();
        Dialog picker = latestDialog();
        // Finishing without scrolling accepts the picker's current date.
        picker.findViewById(R.id.tv_finish).performClick();
        settle();
        assertTrue(((TextView) page.findViewById(R.id.level)).getText().toString().startsWith("根据您目前的年龄我们推荐您当前级别为"));
    }

    @Test
    public void aNewPhoneRegistersFromTheLoginScreen() {
        LoginActivity login = launch(LoginActivity.class, new Intent()).get();
        login.findViewById(R.id.tv_register).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        // Login asks for registration with the extra type 1 (0 would mean the extra is missing).
        // The same intent then launches the page.
        assertEquals(1, register.getIntExtra("type", 0));

        PerfectInfoActivity page = launch(PerfectInfoActivity.class, register).get();
        settle();
        ((CheckBox) page.findViewById(R.id.checkbox_button)).setChecked(true);
        ((EditText) page.findViewById(R.id.login_edit_phone)).setText("13900000123");
        page.findViewById(R.id.login_text_code).performClick();
        // Waits until the server has recorded a code for the new phone, then types that code in.
        assertTrue(waitFor(() -> server.smsCodes.get("13900000123") != null));
        ((EditText) page.findViewById(R.id.login_edit_code)).setText(server.smsCodes.get("13900000123"));
        ((EditText) page.findViewById(R.id.login_edit_password)).setText("abc123");
        ((EditText) page.findViewById(R.id.login_edit_password_confirm)).setText("abc123");
        fillProfile(page, "李梅", "Lily");
        page.findViewById(R.id.perfect_next).performClick();

        assertEquals(MainActivity.class.getName(), waitNext(page));
        // The new user's id is read from preferences and used to find the record the server
        // created.
        int id = getInt("user_id");
        JsonObject created = server.user(id);
        assertNotNull(created);
        assertEquals("13900000123", created.get("mobile").getAsString());
        assertEquals("abc123", created.get("password").getAsString());
        assertEquals("李梅", getString("user_name"));
        // Choosing girl in the popup is stored as sex 2.
        assertEquals(2, getInt("user_sex"));

        // Starting again, the stored sign-in still holds: the main screen opens.
        returningDevice();
        // Launching StartActivity again as the launcher, and idling 2 seconds of main-looper time,
        // lets the splash route on the sign-in that registration stored.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        StartActivity start = launch(StartActivity.class, launcher).get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), waitNext(start));
        EventBus.getDefault().post(new EventBusMsg("Socket", "test end"));
    }

    @Test
    public void aProfileWithoutSexIsCompletedBeforeTheMainScreen() {
        returningDevice();
        JsonObject u = server.user(1002);
        u.addProperty("token", "token-p");
        // A sex of 0 makes MainActivity start PerfectInfoActivity straight away. That is why the
        // next started intent is the profile page.
        u.addProperty("sex", 0);
        signedIn(server, 1002);
        Activity main = launch(MainActivity.class, new Intent()).get();
        Intent complete = shadowOf(main).getNextStartedActivity();
        assertEquals(PerfectInfoActivity.class.getName(), complete.getComponent().getClassName());

        PerfectInfoActivity page = launch(PerfectInfoActivity.class, complete).get();
        settle();
        fillProfile(page, "王小红", "Amy");
        page.findViewById(R.id.perfect_next).performClick();
        assertEquals(MainActivity.class.getName(), waitNext(page));
        // The server record now holds the entered Chinese name and sex 2.
        assertEquals("王小红", server.user(1002).get("userName").getAsString());
        assertEquals(2, server.user(1002).get("sex").getAsInt());
        assertEquals(2, getInt("user_sex"));
    }
}
