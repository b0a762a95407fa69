/*
 * Tests the honour wall screen and the screens it opens, using a stub server that login reseeds
 * before each test. For user 1001 the test reaches the wall from the mine tab and checks levels,
 * statistics, the theme table and the pager. It also claims an earned card through its dialog,
 * opens the theme's ranking, and opens the certificate screen for a theme without certificates and
 * for one with two. Other tests switch levels with the spinner, open classmate 2001's wall from
 * the class tab, and check that non-member 1002 gets a refusal dialog and no wall. The helpers
 * wall and themePage wait for loaded data and find a theme page's list.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.newhonorwall.CertificateActivity;
import com.example.administrator.crossingschool.newhonorwall.NewIntegralRankingActivity;
import com.example.administrator.crossingschool.newhonorwall.fragment.NewHonorCommonFragment;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.MyHonorActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The honour wall: one's own wall from the mine tab with its levels, themes and a
 * card to claim, the theme ranking and certificates, a classmate's wall from the class tab, and
 * the refusal a non-member gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ClazzTestSupport.TALL_SCREEN)
public class HonorWallTest {

    /**
     * The server is shared by all tests and reseeded by each login call.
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

    private static MyHonorActivity wall(Intent intent, String userName) throws Exception {
        MyHonorActivity wall = Robolectric.buildActivity(MyHonorActivity.class, intent).setup().get();
        // The wall counts as loaded only when the user's name is shown and the theme pager is
        // visible. The name also labels the wait.
        waitUntil("wall of " + userName, () -> userName.equals(text(wall, R.id.tv_credits_user_name))
                && wall.findViewById(R.id.new_vp_credits).getVisibility() == View.VISIBLE);
        // The idle lets the pages that the pager created bind before the caller reads them.
        idle();
        return wall;
    }

    /** The achievement list of the theme page at the given index. */
    private static RecyclerView themePage(MyHonorActivity wall, int index) {
        // A theme page is found by the int under "yyyyyy" in its arguments plus a created view. If
        // no page matches, the result is null.
        for (Fragment f : wall.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewHonorCommonFragment && f.getArguments().getInt("yyyyyy") == index && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_honor);
            }
        }
        return null;
    }

    @Test
    public void ownWallShowsLevelsThemesStatsAndClaimsAnEarnedCard() throws Exception {
        login(server, 1001, true);
        MainActivity main = mainOnTab(R.id.mine);
        waitUntil("mine info", () -> "小明".equals(text(main, R.id.mine_name)));
        main.findViewById(R.id.mine_honor).performClick();
        Intent intent = waitForStarted(main, MyHonorActivity.class);
        MyHonorActivity wall = wall(intent, "小明");

        assertEquals("荣誉墙", text(wall, R.id.tv_center_two));
        Spinner levels = wall.findViewById(R.id.spinner);
        // There are three levels, and the wall opens on the second one.
        assertEquals(3, levels.getAdapter().getCount());
        assertEquals("二级", levels.getSelectedItem());
        assertEquals("18节", text(wall, R.id.tv_credits_sign_in));
        assertEquals("16次", text(wall, R.id.tv_credits_info));
        assertEquals("42个", text(wall, R.id.tv_credits_info_rate));
        assertEquals("84%", text(wall, R.id.tv_credits_rate));
        // The theme table for this level has two themes.
        assertEquals(2, ((RecyclerView) wall.findViewById(R.id.new_honor_table)).getAdapter().getItemCount());
        // the wall opens on the theme the server names (defShow 22, the second)
        assertEquals(1, ((ViewPager) wall.findViewById(R.id.new_vp_credits)).getCurrentItem());

        // the earned, unclaimed card of that theme is claimed through its dialog
        RecyclerView cards = themePage(wall, 1);
        // The theme page has two cards; card 0 is earned but not yet claimed.
        assertEquals(2, cards.getAdapter().getItemCount());
        row(wall, cards, 0).performClick();
        idle();
        Dialog claim = ShadowDialog.getLatestDialog();
        assertEquals("连续签到5次", ((TextView) claim.findViewById(R.id.tv_credits_title)).getText().toString());
        claim.findViewById(R.id.tv_credits_confirm).performClick();
        // The test reads user 1001's achievement record in the server's class data and polls a221
        // until the claim sets it to 1.
        JsonObject mine = server.<JsonObject>data("clazz").getAsJsonObject("honor").getAsJsonObject("userAch").getAsJsonObject("1001");
        waitUntil("claimed on the server", () -> mine.get("a221").getAsInt() == 1);

        // the ranking of the theme shown
        idle();
        // The ranking opens for the theme the pager shows, which is 22.
        wall.findViewById(R.id.tv_right_two).performClick();
        Intent rankingIntent = waitForStarted(wall, NewIntegralRankingActivity.class);
        assertEquals(22, rankingIntent.getIntExtra("themeId", 0));
        NewIntegralRankingActivity ranking = Robolectric.buildActivity(NewIntegralRankingActivity.class, rankingIntent).setup().get();
        ListView board = ranking.findViewById(R.id.lv_ranking);
        waitUntil("ranking rows", () -> board.getAdapter() != null && board.getAdapter().getCount() == 4);
        // Row 0 is built straight from the adapter, so no layout pass is needed.
        View first = board.getAdapter().getView(0, null, board);
        assertEquals("李雷", ((TextView) first.findViewById(R.id.tv_name_ranking)).getText().toString());
        assertEquals("320U币", ((TextView) first.findViewById(R.id.tv_complete_name_ranking)).getText().toString());

        // this theme has no certificate yet: the server's message, and the screen closes
        idle();
        // Theme 22 has no certificate. The server's message is shown in a dialog, and its sure
        // button finishes the certificate screen.
        wall.findViewById(R.id.honor_certificate).performClick();
        CertificateActivity none = Robolectric.buildActivity(CertificateActivity.class,
                waitForStarted(wall, CertificateActivity.class)).setup().get();
        waitUntil("no certificate", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "完成本主题的学习后即可获得证书".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(none.isFinishing());

        // the first theme's title switches the wall to it; its two certificates are pages
        idle();
        // Clicking row 0 of the theme table moves the pager to index 0, so the next certificate
        // request uses theme 21.
        row(wall, (RecyclerView) wall.findViewById(R.id.new_honor_table), 0).performClick();
        idle();
        assertEquals(0, ((ViewPager) wall.findViewById(R.id.new_vp_credits)).getCurrentItem());
        wall.findViewById(R.id.honor_certificate).performClick();
        Intent certificateIntent = waitForStarted(wall, CertificateActivity.class);
        assertEquals(21, certificateIntent.getIntExtra("themeId", 0));
        CertificateActivity certificates = Robolectric.buildActivity(CertificateActivity.class, certificateIntent).setup().get();
        ViewPager pages = certificates.findViewById(R.id.certificate_viewpager);
        // Theme 21 has two certificates, one pager page each.
        waitUntil("certificate pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
    }

    @Test
    public void otherLevelShowsItsThemesAndEmptyLevelHidesThePager() throws Exception {
        login(server, 1001, true);
        // The wall is opened directly for user 1001, without the mine tab.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyHonorActivity.class).putExtra("userId", 1001);
        MyHonorActivity wall = wall(intent, "小明");
        Spinner levels = wall.findViewById(R.id.spinner);
        // Level index 0 has a single theme.
        levels.setSelection(0);
        idle();
        waitUntil("level one", () -> ((RecyclerView) wall.findViewById(R.id.new_honor_table)).getAdapter().getItemCount() == 1);
        // Level index 2 has no themes, so the pager is made INVISIBLE rather than GONE.
        levels.setSelection(2);
        idle();
        waitUntil("level three", () -> wall.findViewById(R.id.new_vp_credits).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void classmateWallFromClassTabShowsTheirs() throws Exception {
        login(server, 1001, true);
        MainActivity main = mainOnTab(R.id.clazz);
        waitUntil("class info", () -> "启航二级一班".equals(text(main, R.id.tv_clazz_name)));
        RecyclerView mates = row(main, (RecyclerView) main.findViewById(R.id.rl_content), 3).findViewById(R.id.rl_clazzmate);
        // The avatar of classmate row 1 opens that classmate's wall.
        row(main, mates, 1).findViewById(R.id.iv_image).performClick();
        Intent intent = waitForStarted(main, MyHonorActivity.class);
        assertEquals(2001, intent.getIntExtra("userId", 0));
        MyHonorActivity wall = wall(intent, "李雷");
        // These figures are the classmate's own, not user 1001's.
        assertEquals("24节", text(wall, R.id.tv_credits_sign_in));
        assertEquals("91%", text(wall, R.id.tv_credits_rate));
    }

    @Test
    public void nonMemberGetsTheMembershipRefusal() throws Exception {
        // User 1002 is not a member.
        login(server, 1002, false);
        MainActivity main = mainOnTab(R.id.mine);
        waitUntil("mine info", () -> "小红".equals(text(main, R.id.mine_name)));
        main.findViewById(R.id.mine_honor).performClick();
        idle();
        Dialog refusal = ShadowDialog.getLatestDialog();
        // The click on the honour entry shows a dialog with this message instead of the wall.
        assertEquals("激活会员", ((TextView) refusal.findViewById(R.id.message)).getText().toString());
        Intent next;
        // Every activity started from the main screen is drained, and none of them may be the
        // wall.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            assertTrue(!MyHonorActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        assertNull(next);
    }
}
