/*
 * Tests the class tab for two users against a stub server that is shared by the class. User 1002
 * starts with no class. The test tries an empty code, which the app refuses by itself, and a wrong
 * code, which the server refuses. The seeded code then joins the user to class 11. After joining,
 * the test checks the server record, the stored preference, the teacher row, the schedule pages
 * and the classmates list as it pages. User 1001 is already in the class and sees it at once. A
 * pull-to-refresh followed by "more" must continue with page 2. Each test calls login first, which
 * reseeds users and class data, so joining in one test does not leak into the other.
 */
package com.example.administrator.crossingschool.clazz;

import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.text;
import static com.example.administrator.crossingschool.TestSupport.waitUntil;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.layout;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.login;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.mainOnTab;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.fragment.FragmentClazz;
import com.example.administrator.crossingschool.util.SPUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The class tab: joining a class by its code, then the class info, the week's
 * schedule and the classmates page by page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ClazzTestSupport.TALL_SCREEN)
public class ClazzTabTest {

    /**
     * All tests share this server. login reseeds its user and class state, so the order of the
     * tests does not matter.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the join dialog, types the code and confirms; returns the dialog. */
    private static Dialog enterCode(MainActivity main, String code) {
        // The first idle lets the join dialog show so ShadowDialog can return it. The second idle
        // runs the confirm handler. The dialog is returned so the caller can check whether it
        // stayed open, and dismiss it.
        main.findViewById(R.id.btn_invite_join).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_code)).setText(code);
        dialog.findViewById(R.id.tv_sure).performClick();
        idle();
        return dialog;
    }

    /**
     * The classmates list is nested inside row 3 of the class page. It is looked up again on every
     * call rather than kept, so polls inside waitUntil see the row as it is bound now.
     */
    private static RecyclerView classmates(MainActivity main) {
        RecyclerView content = main.findViewById(R.id.rl_content);
        return row(main, content, 3).findViewById(R.id.rl_clazzmate);
    }

    @Test
    public void newUserJoinsWithSeededCodeAndSeesClassAndClassmates() throws Exception {
        // User 1002 is not a member and has no class, so the tab shows the join prompt.
        login(server, 1002, false);
        MainActivity main = mainOnTab(R.id.clazz);
        waitUntil("join prompt", () -> main.findViewById(R.id.ll_not_join).isShown());

        // an empty code is refused by the app itself, a wrong one by the server
        Dialog dialog = enterCode(main, "");
        assertEquals("请输入班级激活码", ShadowToast.getTextOfLatestToast());
        // The local refusal leaves the dialog open. It is dismissed on the next line so the next
        // enterCode picks up a fresh dialog.
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        enterCode(main, "NOPE123");
        waitUntil("server refusal", () -> "班级激活码错误，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's refusal, the user's clazzId on the server stays 0.
        assertEquals(0, server.user(1002).get("clazzId").getAsInt());
        assertTrue(main.findViewById(R.id.ll_not_join).isShown());

        enterCode(main, "QH2024A");
        waitUntil("class info", () -> "启航二级一班".equals(text(main, R.id.tv_clazz_name)));
        // The seeded code maps to class 11, and the server now records the join.
        assertEquals(11, server.user(1002).get("clazzId").getAsInt());
        assertEquals(View.GONE, main.findViewById(R.id.ll_not_join).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_notice).getVisibility());
        // The count is one more than the 14 that the member test sees on freshly seeded data.
        assertEquals("已有15名学生", text(main, R.id.tv_clazz_info));
        // The app keeps the joined class id in its preferences under "user_clazz".
        assertEquals(11, SPUtil.getIntExtra(RuntimeEnvironment.getApplication(), "user_clazz", 0));

        RecyclerView content = main.findViewById(R.id.rl_content);
        // Row 1 of the class page is the teacher, and row 2 is the week's schedule, with one pager
        // page per tab.
        assertEquals("王老师", text(row(main, content, 1), R.id.tv_name));
        View schedule = row(main, content, 2);
        assertEquals(3, ((android.support.v4.view.ViewPager) schedule.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(3, ((android.support.design.widget.TabLayout) schedule.findViewById(R.id.tabLayout)).getTabCount());

        // own row first, then the first page of 10 classmates, then the second page of 4
        RecyclerView mates = classmates(main);
        // The assertions compare the item count less one. That value goes from 11 after the first
        // page to 15 after the second, a rise of 4.
        assertEquals(11, mates.getAdapter().getItemCount() - 1);
        // The nested list needs its own layout pass before findViewHolderForAdapterPosition can
        // return bound rows.
        layout(main);
        // Position 0 is the user's own row; 小红 is user 1002's name.
        assertEquals("小红", text(mates.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        assertEquals("李雷", text(mates.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));
        row(main, content, 3).findViewById(R.id.btn_more).performClick();
        waitUntil("second page", () -> classmates(main).getAdapter().getItemCount() - 1 == 15);
        // The second click waits until the first page load has finished.
        idle();
        row(main, content, 3).findViewById(R.id.btn_more).performClick();
        waitUntil("no more", () -> "没有更多成员了".equals(ShadowToast.getTextOfLatestToast()));
        // When there are no more members, the list is left as it was.
        assertEquals(15, classmates(main).getAdapter().getItemCount() - 1);
    }

    @Test
    public void memberInClassSeesClassAtOnceAndRefreshKeepsPaging() throws Exception {
        // User 1001 is a member who is already in class 11, so no join prompt appears.
        login(server, 1001, true);
        MainActivity main = mainOnTab(R.id.clazz);
        waitUntil("class info", () -> "启航二级一班".equals(text(main, R.id.tv_clazz_name)));
        assertEquals("已有14名学生", text(main, R.id.tv_clazz_info));
        assertEquals(View.GONE, main.findViewById(R.id.ll_not_join).getVisibility());
        // The first page of classmates is already loaded without any action from the user.
        assertEquals(11, classmates(main).getAdapter().getItemCount() - 1);

        // a refresh shows page 1 again, so "more" goes on with page 2 and adds the last 3
        // the class page's own refresh layout (the home tab has one with the same id)
        com.ajguan.library.EasyRefreshLayout refresh = null;
        // If no FragmentClazz is attached, refresh stays null and autoRefresh below throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentClazz) refresh = f.getView().findViewById(R.id.easylayout);
        }
        // This effectively final copy exists so the lambda below can use it.
        com.ajguan.library.EasyRefreshLayout clazzRefresh = refresh;
        clazzRefresh.autoRefresh();
        idle();
        // The test waits until the refresh has finished before pressing "more", so the click pages
        // on from the refreshed page 1.
        waitUntil("refreshed", () -> !clazzRefresh.isRefreshing());
        idle();
        RecyclerView content = main.findViewById(R.id.rl_content);
        row(main, content, 3).findViewById(R.id.btn_more).performClick();
        // The value 14 equals the 11 from page 1 plus the last 3.
        waitUntil("second page", () -> classmates(main).getAdapter().getItemCount() - 1 == 14);
    }
}
