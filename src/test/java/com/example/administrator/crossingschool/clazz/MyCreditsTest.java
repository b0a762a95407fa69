/*
 * Checks the credits screen against a stub server that both tests share. The first test reaches
 * the screen through the class tab and checks the seeded totals, the paged record and the help
 * dialog. The second opens the screen directly and redeems an exchange code on the member screen
 * in recharge mode, then refreshes the credits screen to see the new total. Loading more is driven
 * by calling the refresh layout's own listener, taken by reflection, rather than by scrolling, and
 * each test reads the server's data back to check what the app sent.
 */
package com.example.administrator.crossingschool.clazz;

import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.text;
import static com.example.administrator.crossingschool.TestSupport.waitForStarted;
import static com.example.administrator.crossingschool.TestSupport.waitUntil;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.login;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.mainOnTab;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.MemberActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.MyCreditsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * My credits, from the class tab's notice icon: the seeded totals, the record
 * page by page, the help text, and a code exchange that the totals then show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ClazzTestSupport.TALL_SCREEN)
public class MyCreditsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Counts the rows the record list's adapter holds, bound or not; the count grows as pages are
     * appended.
     */
    private static int records(MyCreditsActivity credits) {
        return ((RecyclerView) credits.findViewById(R.id.rv_score_record)).getAdapter().getItemCount();
    }

    @Test
    public void creditsShowSeededFiguresAndRecordPageByPage() throws Exception {
        login(server, 1001, true);
        MainActivity main = mainOnTab(R.id.clazz);
        waitUntil("class info", () -> main.findViewById(R.id.iv_notice).isShown());
        main.findViewById(R.id.iv_notice).performClick();
        Intent intent = waitForStarted(main, MyCreditsActivity.class);

        MyCreditsActivity credits = Robolectric.buildActivity(MyCreditsActivity.class, intent).setup().get();
        // The totals arrive from the server, so the test polls until the first figure shows the
        // seeded 86 before it reads the others.
        waitUntil("totals", () -> "86".equals(text(credits, R.id.tv_credits_left_one)));
        assertEquals("我的U币", text(credits, R.id.tv_center_two));
        assertEquals("18", text(credits, R.id.tv_credits_right_three));
        assertEquals("累计获得：146", text(credits, R.id.tv_cumulative));
        assertEquals("学习获得：120", text(credits, R.id.tv_learn_first));
        // The first page holds 10 records.
        assertEquals(10, records(credits));
        TextView first = row(credits, (RecyclerView) credits.findViewById(R.id.rv_score_record), 0).findViewById(R.id.tv_record_credit);
        assertEquals("+8", first.getText().toString());

        // the next page is added at the end of the list; after the last one there is no more
        EasyRefreshLayout.EasyEvent events = easyEvent(credits);
        events.onLoadMore();
        // Page 2 appends two rows, 10 + 2 = 12.
        waitUntil("page 2", () -> records(credits) == 12);
        idle();
        events.onLoadMore();
        // Checked straight after the call with no wait, so the screen answers this third load-more
        // without waiting for any server reply.
        assertEquals("没有更多记录了", ShadowToast.getTextOfLatestToast());

        // the server's help text
        credits.findViewById(R.id.tv_get_credits).performClick();
        // The help text comes from the server and shows each item as its number, title and credit
        // on separate lines.
        waitUntil("help dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.scrollview_message)).getText().toString().contains("2.\n每日签到\n+2"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The refresh layout's listener, as the layout calls it when the list reaches its end. */
    private static EasyRefreshLayout.EasyEvent easyEvent(MyCreditsActivity credits) throws Exception {
        // Reads EasyRefreshLayout's private events list and takes its first entry as the listener
        // the screen registered.
        java.lang.reflect.Field f = EasyRefreshLayout.class.getDeclaredField("events");
        f.setAccessible(true);
        return ((java.util.List<EasyRefreshLayout.EasyEvent>) f.get(credits.findViewById(R.id.easylayout))).get(0);
    }

    @Test
    public void exchangeCodeAddsCreditsAndWrongCodeIsRefused() throws Exception {
        login(server, 1001, true);
        // an exchange code the school handed out (added by the test, none is seeded)
        JsonObject code = new JsonObject();
        code.addProperty("code", "FLIP-2024");
        code.addProperty("credits", 30);
        // The code is worth 30 credits and is added before the exchange. The same JsonObject is
        // checked later for the used mark the server sets on it.
        server.<JsonObject>data("clazz").getAsJsonArray("creditCodes").add(code);

        // Built directly with no intent, unlike the first test, which reaches the screen through
        // the class tab.
        MyCreditsActivity credits = Robolectric.buildActivity(MyCreditsActivity.class).setup().get();
        waitUntil("totals", () -> "86".equals(text(credits, R.id.tv_credits_left_one)));
        credits.findViewById(R.id.tv_recharge).performClick();
        Intent intent = waitForStarted(credits, MemberActivity.class);
        // The credits screen opens the member screen with TYPE recharge, the mode in which the
        // rest of this test redeems an exchange code.
        assertEquals("recharge", intent.getStringExtra("TYPE"));
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
        idle();

        ((EditText) member.findViewById(R.id.et_key)).setText("WRONG");
        member.findViewById(R.id.btn_confirm).performClick();
        waitUntil("refusal", () -> ShadowDialog.getLatestDialog() != null
                && "兑换码无效，请核对后重新输入".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()));
        // The refusal comes as a dialog rather than a toast, and its sure button closes it before
        // the next try.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        idle();

        ((EditText) member.findViewById(R.id.et_key)).setText("FLIP-2024");
        member.findViewById(R.id.btn_confirm).performClick();
        waitUntil("success", () -> "恭喜您激活成功".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()));
        // The server has marked the added code as used.
        assertTrue(code.get("used").getAsBoolean());

        // back on the credits screen a refresh shows the new totals and the record's new first row
        ((EasyRefreshLayout) credits.findViewById(R.id.easylayout)).autoRefresh();
        idle();
        // The seeded 86 plus the code's 30 gives 116.
        waitUntil("new total", () -> "116".equals(text(credits, R.id.tv_credits_left_one)));
        // The server puts the newest entry first in user 1001's history, so the exchange sits at
        // index 0 and the list's first row shows +30.
        JsonArray history = server.<JsonObject>data("clazz").getAsJsonObject("credits").getAsJsonObject("1001").getAsJsonArray("history");
        assertEquals("兑换码兑换", history.get(0).getAsJsonObject().get("description").getAsString());
        TextView first = row(credits, (RecyclerView) credits.findViewById(R.id.rv_score_record), 0).findViewById(R.id.tv_record_credit);
        assertEquals("+30", first.getText().toString());
    }
}
