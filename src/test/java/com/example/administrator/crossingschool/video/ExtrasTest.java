/*
 * Exercises several smaller features through Robolectric against one StubServer shared by the
 * class, checking both the screens and the server's records. Before each test the server's extra
 * and clazz state is dropped and user 1001 is logged in. Every coin check first reads the balance
 * with coins() and compares the change, not an absolute value. Repeated actions, made through the
 * UI or directly through the app's own classes, must leave the balance unchanged. The Weex test
 * calls WXModuleManager as the engine would and reads the module's effect from the log.
 */
package com.example.administrator.crossingschool.video;

import static com.example.administrator.crossingschool.TestSupport.dialogWith;
import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.text;
import static com.example.administrator.crossingschool.TestSupport.textView;
import static com.example.administrator.crossingschool.TestSupport.waitUntil;
import static com.example.administrator.crossingschool.video.VideoTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.administrator.crossingschool.PictureBooks.ui.PictureBooksEndActivity;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.my.API.TaskApi;
import com.example.administrator.crossingschool.my.TaskEntity;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.NomalDetialActivity;
import com.example.administrator.crossingschool.util.KShareUtil;
import com.example.administrator.crossingschool.util.SignInUtil;
import com.example.administrator.crossingschool.weex.view.GoldCoinDialog;
import com.google.gson.JsonObject;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * Against the replacement server: the daily sign-in from the classroom, the share sheet
 * from the picture-book end page, the weekly task reward from the main screen, the lesson's coin
 * bonus, and the Weex module called the way the engine calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        // Dropping these keys clears the sign-ins and other records kept there, so the once-only
        // checks see only this test's actions.
        server.state.remove("extra");
        server.state.remove("clazz");
        login(server, 1001);
    }

    private static int coins() {
        // Reads the balance from the server's user record rather than from the app, so the checks
        // see what the server actually granted.
        return server.user(1001).get("uCoins").getAsInt();
    }

    private static NomalDetialActivity openClassroom() {
        // Builds the classroom screen through create to resume with the course, kpoint and
        // TutoringAndReview extras it reads; each call gives a new instance.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NomalDetialActivity.class);
        intent.putExtra("courseId", 1);
        intent.putExtra("kpointId", 5);
        intent.putExtra("TutoringAndReview", 1);
        return Robolectric.buildActivity(NomalDetialActivity.class, intent).setup().get();
    }

    @Test
    public void classroomSignInOnceADay() throws Exception {
        int before = coins();
        NomalDetialActivity classroom = openClassroom();
        // The calendar shows only after the screen's own server round trip, hence the wait rather
        // than a direct lookup.
        waitUntil("sign-in calendar", () -> dialogWith(R.id.tv_click_sign) != null);
        Dialog calendar = dialogWith(R.id.tv_click_sign);
        assertEquals("已经连续签到0天啦~", text(calendar.getWindow().getDecorView(), R.id.tv_signed_count));
        RecyclerView days = calendar.findViewById(R.id.rl_days);
        // 28 is the fewest days any month has, so this check holds in whichever month the test
        // runs.
        assertTrue(days.getAdapter().getItemCount() >= 28);

        calendar.findViewById(R.id.tv_click_sign).performClick();
        waitUntil("signed", () -> !calendar.isShowing());
        assertEquals("签到成功，获得1U币", ShadowToast.getTextOfLatestToast());
        waitUntil("success dialog", () -> dialogWith(R.id.tv_known) != null);
        // One more coin on the server and exactly one entry under signs.1001 show the sign-in was
        // recorded once.
        assertEquals(before + 1, coins());
        assertEquals(1, server.<JsonObject>data("extra").getAsJsonObject("signs").getAsJsonArray("1001").size());

        // the same day again: no calendar, and the server refuses a second sign-in
        dialogWith(R.id.tv_known).findViewById(R.id.tv_known).performClick();
        classroom.finish();
        NomalDetialActivity again = openClassroom();
        // No event marks the absence of a dialog, so the looper is run for about 300 ms before
        // checking that no calendar appeared.
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(10);
        }
        assertNull(dialogWith(R.id.tv_click_sign));
        // Calls the sign-in directly, without the calendar, so the second attempt reaches the
        // server; the sign count and balance must stay as they were.
        new SignInUtil(again, "5").SignIn();
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(1, server.<JsonObject>data("extra").getAsJsonObject("signs").getAsJsonArray("1001").size());
        assertEquals(before + 1, coins());
    }

    @Test
    public void pictureBookShareSheetHandsTheBookToWeChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureBooksEndActivity.class);
        intent.putExtra("bookId", "B1011");
        PictureBooksEndActivity end = Robolectric.buildActivity(PictureBooksEndActivity.class, intent).setup().get();
        end.findViewById(R.id.share).performClick();
        // The AtomicReference carries the popup out of the lambda, which may only capture
        // effectively final locals.
        AtomicReference<PopupWindow> sheet = new AtomicReference<>();
        waitUntil("share sheet", () -> {
            sheet.set(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            return sheet.get() != null && sheet.get().isShowing();
        });
        View content = sheet.get().getContentView();
        // Only the two WeChat targets are offered from this page; QQ and local are hidden.
        assertEquals(View.VISIBLE, content.findViewById(R.id.tv_wechat).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.tv_friend_circle).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.tv_QQ).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.tv_local).getVisibility());

        // WeChat friend: the share goes to ShareSDK's WeChat platform, whose client is not installed
        content.findViewById(R.id.tv_wechat).performClick();
        idle();
        assertFalse(sheet.get().isShowing());
        // With no client installed, what remains to check is that the sheet closed and that
        // KShareUtil is the WeChat platform's listener.
        assertTrue(ShareSDK.getPlatform(Wechat.NAME).getPlatformActionListener() instanceof KShareUtil);
    }

    @Test
    public void weeklyTaskRewardIsClaimedOnce() throws Exception {
        int before = coins();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.daohanglan).performClick();
        waitUntil("task sheet", () -> dialogWith(R.id.lv_task) != null);
        Dialog tasks = dialogWith(R.id.lv_task);
        ListView rows = tasks.findViewById(R.id.lv_task);
        // getView with a null convertView builds a new row view bound to item 0, apart from the
        // list's own layout; the click and the text checks below act on this row.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("阅读1本绘本", text(row, R.id.task_day_text1));
        assertEquals("领取", text(row, R.id.task_day_text2));
        row.findViewById(R.id.task_day_text2).performClick();
        // The row's own label changes once the claim's reply arrives, which shows the adapter
        // updated the view it handed out.
        waitUntil("claimed", () -> "已领取".equals(text(row, R.id.task_day_text2)));
        waitUntil("+10 popup", () -> dialogWith(R.id.gold_size) != null);
        assertEquals("10", text(dialogWith(R.id.gold_size).getWindow().getDecorView(), R.id.gold_size));
        assertEquals(before + 10, coins());

        // the server gives the reward once: a second claim of the same task is refused
        TaskEntity second = RetrofitClient.getInstance(TaskApi.class, RetrofitClient.appUrl)
                .receiveUTask("application/json; charset=UTF-8", 7, "t-read").toBlocking().first();
        assertFalse("0".equals(second.getErrorCode()));
        assertEquals(before + 10, coins());
    }

    @Test
    public void lessonCoinBonusIsGivenOncePerIndex() throws Exception {
        int before = coins();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both dialogs below are built with the same arguments, so the second one asks for the
        // same bonus index as the first.
        GoldCoinDialog coin = new GoldCoinDialog(host, 1001, 5, 5, 1, 1);
        coin.show();
        coin.findViewById(R.id.dialog_gold_coin_image1).performClick();
        // The textView becoming visible marks a claim the server granted.
        waitUntil("claimed", () -> coin.findViewById(R.id.textView).getVisibility() == View.VISIBLE);
        assertEquals(before + 5, coins());

        GoldCoinDialog again = new GoldCoinDialog(host, 1001, 5, 5, 1, 1);
        again.show();
        again.findViewById(R.id.dialog_gold_coin_image1).performClick();
        // Nothing marks a refused claim, so the looper is idled for about 300 ms before checking
        // that textView stayed GONE.
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, again.findViewById(R.id.textView).getVisibility());
        assertEquals(before + 5, coins());
    }

    /** An example of the Weex engine calling the module that the application registered. */
    @Test
    public void weexPageCallsTheRegisteredModule() throws Exception {
        Map<String, Object> event = new HashMap<>();
        event.put("answer", "B");
        // Invokes receivedEventFromWeex on the module registered as weexForAndroid, passing the
        // event name and payload as arguments.
        WXModuleManager.callModuleMethod("page-1", "weexForAndroid", "receivedEventFromWeex", "w_event_messageFromWeex", event);
        idle();
        boolean logged = false;
        // A one-entry HashMap prints as {answer=B}, so a matching log line under this tag shows
        // the module got the payload.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG object:")) {
            logged |= item.msg.equals("{answer=B}");
        }
        assertTrue("module got the page's event", logged);
        final AtomicReference<Object> answered = new AtomicReference<>();
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
                answered.set(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answered.set(data);
            }
        };
        WXModuleManager.callModuleMethod("page-1", "weexForAndroid", "nativeCallBack", "n_event_contentDisplay", callback);
        // The pause leaves time for a reply made from another thread before the null check.
        Thread.sleep(200);
        // the module answers nothing to these events
        assertNull(answered.get());
        try {
            WXModuleManager.callModuleMethod("page-1", "noSuchModule", "receivedEventFromWeex", "x", event);
            // assertTrue with false fails the test if the call returns; the expected path is the
            // IllegalArgumentException for a module name nothing registered.
            assertTrue("unknown module accepted", false);
        } catch (IllegalArgumentException expected) {
            assertNotNull(expected.getMessage());
        }
    }
}
