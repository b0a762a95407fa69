/*
 * Checks the ranking and class-trend screens against a shared stub server. Each test starts its
 * screen through that screen's static startCalling from a bare host activity, takes the recorded
 * intent with started(), and builds the target activity from it. page fetches one ranking fragment
 * from the ViewPager, and rankRow waits until a row of it is laid out. The assertions cover row
 * contents, the viewer's own place, and the intents that open a user's home or a work's detail.
 */
package com.example.administrator.crossingschool.community;

import static com.example.administrator.crossingschool.TestSupport.text;
import static com.example.administrator.crossingschool.community.CommunitySupport.idle;
import static com.example.administrator.crossingschool.community.CommunitySupport.layout;
import static com.example.administrator.crossingschool.community.CommunitySupport.login;
import static com.example.administrator.crossingschool.community.CommunitySupport.waitForStarted;
import static com.example.administrator.crossingschool.community.CommunitySupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jzvd.Jzvd;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.FeedsDetailActivity;
import com.example.administrator.crossingschool.ui.activity.ShareRankingActivity;
import com.example.administrator.crossingschool.ui.activity.ShareTrendActivity;
import com.example.administrator.crossingschool.ui.activity.ShareUserHomeActivity;
import com.example.administrator.crossingschool.ui.adapter.FeedListAdapter;
import com.example.administrator.crossingschool.ui.fragment.FragmentShareRanking;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The rankings and trends the community header opens: a ranking lists the
 * seeded students with the viewer's own place, a class trend its students and works.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTrendTest {

    private static StubServer server;

    /**
     * Starts one server for the whole class, before the first test; stopServer ends it after the
     * last test.
     */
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
        login(server, 1001, 11);
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        // A fresh host is built before every test, so started() reads only the intents recorded
        // during the current test.
        host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    @After
    public void settle() {
        idle();
    }

    /** A screen to start the others from, as the community page does. */
    private static android.app.Activity host;

    /**
     * Pops the host's next recorded started intent; each call consumes one, and it returns null
     * when none is left.
     */
    private static Intent started() {
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * instantiateItem returns the fragment that the pager adapter already holds for that index, so
     * this gives the live page rather than a new one.
     */
    private static FragmentShareRanking page(ShareRankingActivity ranking, int index) {
        ViewPager pager = ranking.findViewById(R.id.vp_integral_ranking);
        return (FragmentShareRanking) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, index);
    }

    /**
     * Waits until the adapter has more than position items and the holder is laid out; checking
     * the count first avoids asking for a position past the data.
     */
    private static View rankRow(ShareRankingActivity host, FragmentShareRanking page, int position) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        waitUntil("ranking row", () -> {
            layout(host);
            return list.getAdapter().getItemCount() > position && list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void totalRankingListsStudentsAndTheViewersOwnPlace() throws Exception {
        ShareRankingActivity.startCalling(host, ShareRankingActivity.TOTAL_RANKING);
        ShareRankingActivity ranking = Robolectric.buildActivity(ShareRankingActivity.class, started()).setup().get();
        assertEquals("社区动态总榜", text(ranking.getWindow().getDecorView(), R.id.tv_title));

        // Page 0 lists 5 students. Its first row shows rank "1", the nickname and real name on two
        // lines, and a count of 4. The viewer, Tom, sits in fifth place, shown under the list.
        FragmentShareRanking works = page(ranking, 0);
        View first = rankRow(ranking, works, 0);
        assertEquals("1", text(first, R.id.tv_ranking));
        assertEquals("Lily\n王小丽", text(first, R.id.tv_name));
        assertEquals("4", text(first, R.id.tv_num));
        assertEquals(5, ((RecyclerView) works.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("第5名", text(works.getView(), R.id.tv_lesson_num));
        assertEquals("Tom", text(works.getView(), R.id.tv_user_name));

        // 点赞排行
        ranking.findViewById(R.id.tv_praise_ranking).performClick();
        idle();
        // The praise tab moves the pager to index 2, so that is the page read next.
        assertEquals(2, ((ViewPager) ranking.findViewById(R.id.vp_integral_ranking)).getCurrentItem());
        FragmentShareRanking likes = page(ranking, 2);
        View top = rankRow(ranking, likes, 0);
        assertEquals("Lily\n王小丽", text(top, R.id.tv_name));
        assertEquals("9", text(top, R.id.tv_num));
        // The viewer does not appear on this list, so the own-place slot reads "未上榜" instead of a
        // rank.
        assertEquals("未上榜", text(likes.getView(), R.id.tv_lesson_num));

        // Clicking the top row opens that student's home, with user_id_extra passed as the string
        // "2001".
        top.performClick();
        Intent home = waitForStarted(ranking, ShareUserHomeActivity.class);
        assertEquals("2001", home.getStringExtra("user_id_extra"));
    }

    @Test
    public void classTrendShowsItsStudentsAndWorks() throws Exception {
        ShareTrendActivity.startCalling(host, 11, ShareTrendActivity.CLASS_TYPE);
        ShareTrendActivity trend = Robolectric.buildActivity(ShareTrendActivity.class, started()).setup().get();
        View root = trend.getWindow().getDecorView();
        // The trend loads asynchronously, so the class name is waited for before the other header
        // fields are read.
        waitUntil("trend", () -> "一年级(1)班".equals(text(root, R.id.tv_clazz_name)));
        assertEquals("已有3名学生", text(root, R.id.tv_clazz_info));
        assertEquals("班级作品      9", text(root, R.id.ll_clazz_info));

        RecyclerView works = trend.findViewById(R.id.recycler_view);
        FeedListAdapter adapter = (FeedListAdapter) works.getAdapter();
        // Nine works are listed, matching the 9 shown in the header.
        assertEquals(9, adapter.getData().size());
        assertEquals("我的英语自我介绍", adapter.getItem(0).title);
        // The row of star students lives in the adapter's header layout, not directly in the
        // activity's list.
        RecyclerView stars = adapter.getHeaderLayout().findViewById(R.id.student_recycler);
        assertEquals(3, stars.getAdapter().getItemCount());
        assertEquals("班级分享之星", text(adapter.getHeaderLayout(), R.id.tv_share_label));

        // Lays out the trend so that the star list's first holder exists before it is clicked.
        layout(trend);
        stars.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent star = waitForStarted(trend, ShareUserHomeActivity.class);
        assertEquals("2001", star.getStringExtra("user_id_extra"));
        idle();

        // The click at position 1 opens a work's detail, with feeds_type "class" and the class id
        // 11 that startCalling was given as feeds_infoid.
        works.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = waitForStarted(trend, FeedsDetailActivity.class);
        assertEquals("class", detail.getStringExtra("feeds_type"));
        assertEquals(11, detail.getIntExtra("feeds_infoid", 0));
    }
}
