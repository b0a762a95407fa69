/*
 * Covers how another sign-in to the same account forces this device offline, both through the
 * socket hub and through a request answered with "S6000U-XT", and which headers requests carry.
 * Before each test, the app is pointed at a shared StubServer and set up as a returning device. A
 * test gives the user a known token, signs in, then signs in again from another device over plain
 * HTTP. The saved force_offline and type values show which path was detected. Pausing and resuming
 * MainActivity brings up the dialog, whose button must lead to LoginActivity and clear user_id.
 */
package com.example.administrator.crossingschool.start;

import static com.example.administrator.crossingschool.TestSupport.app;
import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.start.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.BuildConfig;
import com.example.administrator.crossingschool.entity.NewmPerfectInfoEntity;
import com.example.administrator.crossingschool.net.ApiService;
import com.example.administrator.crossingschool.net.api.PerfectInfoApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.LoginActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;
import stubserver.BaseRoutes;
import stubserver.StubServer;

/**
 * Forced offline through the socket and through the server's "S6000U-XT" reply, and the
 * headers every request carries.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceOfflineTest {

    /**
     * Shared by every test; started once in startServer and stopped in stopServer.
     */
    private static StubServer server;

    /** ButterKnife re-enables clicks by a post: let it run before the next test. */
    @After
    public void idleAfterTest() {
        // Runs before the next test's setup, so a click re-enabled by a post does not land in the
        // next test.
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
        // Sets up saved state as a device that has run the app before, so start-up goes straight
        // to checking the saved login.
        returningDevice();
    }

    @After
    public void leaveSocket() {
        // EventBus.getDefault() is one bus for the whole process, so this message is posted on the
        // same bus that the test's screens used.
        EventBus.getDefault().post(new EventBusMsg("Socket", "test end"));
    }

    /** Another phone signs in to the same account (the app on that phone, as plain HTTP). */
    private static void otherPhoneSignsIn(String mobile, String password) throws Exception {
        // Posts the same form fields that the app's login sends, but with a different deviceId, so
        // the server treats it as a second device.
        HttpURLConnection c = (HttpURLConnection) new URL(server.appUrl() + "app/user/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(("mobile=" + mobile + "&password=" + password + "&deviceId=another-phone").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        // The response body is opened and closed so that the exchange is finished before the test
        // goes on.
        c.getInputStream().close();
    }

    private Dialog showingDialog(int id) {
        Dialog[] found = new Dialog[1];
        // assertTrue fails the test if waitFor gives up before a showing dialog with that view id
        // appears.
        assertTrue(waitFor(() -> (found[0] = showingDialogWith(id)) != null));
        return found[0];
    }

    @Test
    public void signingInOnAnotherPhoneKicksThisOneOffline() throws Exception {
        // A known token lets the server tell the old session apart from the new one.
        server.user(1001).addProperty("token", "token-a");
        signedIn(server, 1001);
        // Points the app's socket at the stub hub, so the sign-in elsewhere is reported over the
        // socket.
        ApiService.SOCKET = BaseRoutes.socketAddr(server);
        ActivityController<MainActivity> main = launch(MainActivity.class, new Intent());
        // The main screen joins the socket and reports itself (code 0).
        assertTrue(waitFor(() -> BaseRoutes.hub(server).received.stream().anyMatch(m -> m.contains("\"code\":0"))));

        otherPhoneSignsIn("13800000001", "123456");
        // force_offline and type are saved preferences; "login" marks the socket path, and the
        // HTTP path in the next test marks "timeout".
        assertTrue(waitFor(() -> "FORCE_OFFLINE".equals(getString("force_offline"))));
        assertEquals("login", getString("type"));
        // The main screen is brought back to the front, and shows the dialog when it resumes.
        assertEquals(MainActivity.class.getName(), nextStarted(main.get()));
        main.pause().resume();
        Dialog dialog = showingDialog(R.id.bt_socket_determine);
        assertEquals("您的账号在另一台移动设备上登录，密码可能泄露建议修改",
                ((TextView) dialog.findViewById(R.id.tv_prompt)).getText().toString());
        dialog.findViewById(R.id.bt_socket_determine).performClick();   // 重新登录
        assertEquals(LoginActivity.class.getName(), nextStarted(main.get()));
        assertEquals(0, getInt("user_id"));
        // Choosing to sign in again clears user_id and resets force_offline to "default".
        assertEquals("default", getString("force_offline"));
    }

    @Test
    public void anExpiredTokenReplyShowsTheTimeoutDialog() throws Exception {
        server.user(1002).addProperty("token", "token-b");
        signedIn(server, 1002);
        ApiService.SOCKET = BuildConfig.SOCKET;   // no socket here: only the HTTP reply tells
        ActivityController<MainActivity> main = launch(MainActivity.class, new Intent());
        otherPhoneSignsIn("13800000002", "654321");

        // The next request with the old token is answered "S6000U-XT"; RetrofitClient's log sees it.
        NewmPerfectInfoEntity[] reply = new NewmPerfectInfoEntity[1];
        // The request goes out with the old token on an io thread; its error callback is empty
        // because the reply itself is checked.
        RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl)
                .queryNewUserInfo("application/json; charset=UTF-8")
                .subscribeOn(Schedulers.io())
                .subscribe(r -> reply[0] = r, e -> { });
        assertTrue(waitFor(() -> "timeout".equals(getString("type"))));
        // The reply is a normal response whose error code is "S6000U-XT", not a failed request.
        assertEquals("S6000U-XT", reply[0].getErrorCode());
        main.pause().resume();
        Dialog dialog = showingDialog(R.id.message);
        assertEquals("登录已过期，请重新登录", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main.get()));
        assertEquals(0, getInt("user_id"));
    }

    @Test
    public void requestsCarryTheSignedInTokenAndItsAuth() {
        server.user(1001).addProperty("token", "token-h");
        signedIn(server, 1001);
        // A concurrent map, because the route handler fills it on a server thread while the test
        // thread polls its size.
        Map<String, String> headers = new ConcurrentHashMap<>();
        server.route("/app/websiteProfile/getSocketAddrsAndMemfix", req -> {
            for (String h : new String[]{"token", "timestamp", "auth", "version", "user-agent", "app-name"}) {
                if (req.header(h) != null) headers.put(h, req.header(h));
            }
            // The handler only records the headers; "T0001" is the failure reply it returns after
            // recording them.
            return StubServer.fail("T0001", "captured");
        });
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), StartActivity.class.getName());
        StartActivity start = launch(StartActivity.class, launcher).get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // All six headers must arrive on one request before the values are compared.
        assertTrue(waitFor(() -> headers.size() == 6));
        assertEquals("token-h", headers.get("token"));
        // auth is the MD5 of the token followed by the timestamp sent with the same request.
        assertEquals(BaseRoutes.md5("token-h" + headers.get("timestamp")), headers.get("auth"));
        assertEquals("AcademyApp-dibbling", headers.get("app-name"));
        assertEquals("3.7.2", headers.get("version"));
        assertTrue(headers.get("user-agent").startsWith("AcademyApp/"));
        // The server knows the user by those headers alone: the check of the saved login passes.
        assertEquals(MainActivity.class.getName(), waitNext(start));
    }
}
