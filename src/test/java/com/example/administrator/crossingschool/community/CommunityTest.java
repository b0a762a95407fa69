/*
 * Opens the share community page inside the main screen's course tab against a stub server and
 * checks its list and header. Each test logs in afresh, which reseeds the community data.
 * openCommunity brings the page up to a first bound page of ten works before a test goes on. The
 * tests cover paging, the switch to hot works, the header's links to the rankings and to the class
 * trend, and the toast that a user outside any class gets instead of a trend.
 */
package com.example.administrator.crossingschool.community;

import static com.example.administrator.crossingschool.community.CommunitySupport.fragment;
import static com.example.administrator.crossingschool.community.CommunitySupport.idle;
import static com.example.administrator.crossingschool.community.CommunitySupport.layout;
import static com.example.administrator.crossingschool.community.CommunitySupport.login;
import static com.example.administrator.crossingschool.community.CommunitySupport.waitForStarted;
import static com.example.administrator.crossingschool.community.CommunitySupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.ShareRankingActivity;
import com.example.administrator.crossingschool.ui.activity.ShareTrendActivity;
import com.example.administrator.crossingschool.ui.adapter.FeedListAdapter;
import com.example.administrator.crossingschool.ui.fragment.FragmentCommunity;
import com.example.administrator.crossingschool.ui.fragment.FragmentSchool;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The share community page: the page of the course tab lists the seeded works
 * newest first, pages on, switches to hot works, and its header opens the rankings and trends.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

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
        // Logs in as user 1001 in class 11 before each test, and a test may log in again as
        // someone else.
        login(server, 1001, 11);
        // Sets Jzvd's static flag that its Wi-Fi tip dialog was already shown, so players in the
        // list do not show that dialog.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
    }

    @org.junit.After
    public void settle() {
        // Lets pending main-looper work finish after each test, with the clock moving on 50 ms.
        idle();
    }

    /** Main screen → course tab → 分享社区. */
    static FragmentCommunity openCommunity(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.bnv)).setSelectedItemId(R.id.course);
        // The school fragment's view exists only once the tab switch has been handled, so the test
        // waits for it.
        waitUntil("school tab", () -> fragment(main, FragmentSchool.class).getView() != null);
        FragmentSchool school = fragment(main, FragmentSchool.class);
        school.getView().findViewById(R.id.share_community).performClick();
        idle();
        // The share community button moves the school pager to page 3 and shows the upload bar.
        assertEquals(3, ((ViewPager) school.getView().findViewById(R.id.schoolPager)).getCurrentItem());
        assertEquals(View.VISIBLE, school.getView().findViewById(R.id.upload_lay).getVisibility());
        FragmentCommunity community = fragment(main, FragmentCommunity.class);
        RecyclerView list = community.getView().findViewById(R.id.recyclerView);
        // The first page of ten works comes from the server, and layout then binds rows so that
        // view holders exist.
        waitUntil("first page of works", () -> ((FeedListAdapter) list.getAdapter()).getData().size() == 10);
        layout(main);
        return community;
    }

    private static FeedListAdapter adapter(FragmentCommunity community) {
        return (FeedListAdapter) ((RecyclerView) community.getView().findViewById(R.id.recyclerView)).getAdapter();
    }

    @Test
    public void communityListsNewWorksPagesOnAndSwitchesToHot() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentCommunity community = openCommunity(main);
        RecyclerView list = community.getView().findViewById(R.id.recyclerView);
        FeedListAdapter adapter = adapter(community);
        assertEquals("我的英语自我介绍", adapter.getItem(0).title);
        // Data item 0 is the newest work, but the adapter's header takes position 0 in the
        // RecyclerView, so that work's row sits at position 1.
        View firstRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("我的英语自我介绍", ((TextView) firstRow.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Lily\n王小丽", ((TextView) firstRow.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("3", ((TextView) firstRow.findViewById(R.id.like_number_tv)).getText().toString());

        // scrolling to the end asks for page 2 (page and size reach the server in their roles)
        list.scrollBy(0, 100_000);
        // Scrolling far past the end reaches the last row, which asks for page 2. That page adds
        // four works, 10 + 4 = 14, after which load-more is set to NONE.
        waitUntil("second page", () -> adapter.getData().size() == 14);
        EasyRefreshLayout refresh = community.getView().findViewById(R.id.easy_refresh_layout_community);
        assertEquals(LoadModel.NONE, refresh.getLoadMoreModel());
        assertEquals("我的好朋友", adapter.getItem(13).title);

        // 热门: most liked first
        list.scrollToPosition(0);
        waitUntil("header back on screen", () -> {
            // Each poll lays out again, because the header reattaches only after a layout pass at
            // the new scroll position.
            layout(main);
            return adapter.getHeaderLayout().isAttachedToWindow();
        });
        adapter.getHeaderLayout().findViewById(R.id.rb_hot).performClick();
        // Switching to hot reloads the list with the most liked work first, back to one page of
        // 10. The top work has 5 likes and user 1001 has liked it.
        waitUntil("hot works", () -> "Apple 和 Banana".equals(adapter.getItem(0).title));
        assertEquals(10, adapter.getData().size());
        assertEquals("5", adapter.getItem(0).likeNum);
        assertTrue(adapter.getItem(0).islike);
    }

    @Test
    public void headerOpensRankingsAndTheClassTrend() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentCommunity community = openCommunity(main);
        View header = community.getView();

        header.findViewById(R.id.month_avatar).performClick();
        Intent month = waitForStarted(main, ShareRankingActivity.class);
        // The month avatar asks for ranking type 2.
        assertEquals(2, month.getIntExtra("ranking_type", 0));
        idle();

        header.findViewById(R.id.team_avatar).performClick();
        Intent trend = waitForStarted(main, ShareTrendActivity.class);
        assertEquals("class", trend.getStringExtra("trend_extra"));
        // The trend is for the class the login stored, 11.
        assertEquals(11, trend.getIntExtra("info_id_extra", 0));
    }

    @Test
    public void aStudentOutsideAClassGetsNoTrend() throws Exception {
        // Logs in again over the earlier login, now as user 1002 with class 0.
        login(server, 1002, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentCommunity community = openCommunity(main);
        // The school avatar asks for a trend, and with class 0 the screen shows a toast instead.
        community.getView().findViewById(R.id.school_avatar).performClick();
        idle();
        assertEquals("未加入班级", ShadowToast.getTextOfLatestToast());
        assertFalse(nextIs(main, ShareTrendActivity.class));
    }

    /**
     * Drains the queue of started activities, consuming every intent up to the first match, and
     * returns false when none of them is the given screen.
     */
    private static boolean nextIs(MainActivity main, Class<?> screen) {
        Intent next;
        while ((next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(screen.getName())) return true;
        }
        return false;
    }
}
