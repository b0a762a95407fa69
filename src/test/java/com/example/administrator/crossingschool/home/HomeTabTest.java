/*
 * Robolectric tests that drive the home tab of MainActivity against one StubServer that is shared
 * by the whole class. Before each test, login reseeds the server's home and school data and signs
 * in user 1001 as a member. Some tests then log in again with another user or as a non-member.
 * startMain builds the activity and polls until the header and the first inner course list are
 * filled from the server's replies. Each test taps a view and reads the next started intent
 * through waitForStarted, and some build that target activity from the intent to check what it
 * loads. Tests that edit server data do so before startMain or between steps, and this only stays
 * local because the next logIn reseeds it.
 */
package com.example.administrator.crossingschool.home;

import static com.example.administrator.crossingschool.TestSupport.grantClassroomPermissions;
import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.text;
import static com.example.administrator.crossingschool.TestSupport.textView;
import static com.example.administrator.crossingschool.TestSupport.waitForStarted;
import static com.example.administrator.crossingschool.TestSupport.waitUntil;
import static com.example.administrator.crossingschool.home.HomeTestSupport.layout;
import static com.example.administrator.crossingschool.home.HomeTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.my.AllPKEntity;
import com.example.administrator.crossingschool.my.Utils.Util;
import com.example.administrator.crossingschool.ui.activity.GoodsInfoActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.MemberActivity;
import com.example.administrator.crossingschool.ui.activity.NomalDetialActivity;
import com.example.administrator.crossingschool.ui.activity.PreViewCourseActivity;
import com.example.administrator.crossingschool.ui.activity.ResourseInfoActivity;
import com.example.administrator.crossingschool.ui.activity.TutorialActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.MyCreditsActivity;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.weex.view.AllPKAllDialog;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The home tab, from the main screen of a logged-in member, against the replacement
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeTabTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class. Tests reach it through server.appUrl() and read or edit its
        // seeded JSON through data(...).
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        // Runs after every test in the class has finished.
        server.stop();
    }

    @Before
    public void logIn() {
        // Reseeding here means a test's edits to the server data, such as removing a tutoring
        // lesson, cannot leak into the next test.
        login(server, 1001, true);
        // Util.timerEnd is a static field, so its value survives from one test to the next in the
        // same JVM. It is set back to false before each test.
        Util.timerEnd = false;
    }

    private MainActivity startMain() throws Exception {
        // setup() takes the activity through create, start, resume and visible. The data it asks
        // for arrives later, hence the polling below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The name is only set once the user reply has been handled on the main looper, so it is
        // polled rather than asserted.
        waitUntil("home header", () -> "小明".equals(text(main, R.id.tv_user_name)));
        waitUntil("home rows", () -> {
            // Without a measure and layout pass the RecyclerViews bind no rows, and
            // findViewHolderForAdapterPosition in recommendList would return null.
            layout(main);
            return recommendList(main, 0).getAdapter().getItemCount() > 0;
        });
        return main;
    }

    /** The inner list of home row 0 (推荐) or 1 (回放). */
    private static RecyclerView recommendList(MainActivity main, int row) {
        // rv_content is the outer list. Each of its rows holds its own rv_recommend list, so
        // callers must have laid the screen out first or the row's holder is null.
        RecyclerView content = main.findViewById(R.id.rv_content);
        return content.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rv_recommend);
    }

    private static View courseRow(MainActivity main, int row, int position) {
        // row picks the outer row (0 or 1); position picks the course inside that row's inner
        // list.
        return recommendList(main, row).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapBanner(MainActivity main, int position) {
        // Goes through the Banner's own ViewPager so a page can be clicked without scrolling the
        // banner to it.
        ViewPager pager = ((Banner) main.findViewById(R.id.banner)).getViewPager();
        PagerAdapter adapter = pager.getAdapter();
        // instantiateItem builds the page view for that position directly. Its click listener is
        // the same one a user's tap would reach.
        View page = (View) adapter.instantiateItem(pager, position);
        page.performClick();
        // Runs the main-looper work the click posted, so the activity start is recorded before
        // waitForStarted looks for it.
        idle();
    }

    @Test
    public void homeShowsHeaderBannerAndCourseRowsAndRefreshes() throws Exception {
        MainActivity main = startMain();
        // These counts come from the seeded data for user 1001.
        assertEquals("12", text(main, R.id.tv_intergral_num));
        assertEquals("8", text(main, R.id.tv_lesson_num));
        assertEquals("2", text(main, R.id.tv_buxi_count));
        assertEquals(View.VISIBLE, main.findViewById(R.id.team_img).getVisibility());
        // The level text is filled by a later reply than the name, so it gets its own wait.
        waitUntil("name colour", () -> "lv3".equals(text(main, R.id.tv_user_level)));
        assertEquals("阅读小达人", text(main, R.id.tv_user_title));
        // Five pages, one for each position tapped in bannerTapOpensTheScreenOfItsType.
        assertEquals(5, ((Banner) main.findViewById(R.id.banner)).getViewPager().getAdapter().getCount());
        assertEquals(3, recommendList(main, 0).getAdapter().getItemCount());
        assertNotNull(textView(main.getWindow().getDecorView(), "自然拼读第1课"));
        assertEquals(2, recommendList(main, 1).getAdapter().getItemCount());

        // the server drops one tutoring lesson: reselecting the home tab shows the new count
        server.<JsonObject>data("home").getAsJsonObject("remediation").getAsJsonArray("1001").remove(1);
        ((BottomNavigationView) main.findViewById(R.id.bnv)).setSelectedItemId(R.id.home);
        // Worked case: user 1001 starts with 2 tutoring lessons, and removing index 1 leaves 1, so
        // the count reads "1". The second branch also accepts the count view being hidden after
        // the reload.
        waitUntil("count after reselect", () -> "1".equals(text(main, R.id.tv_buxi_count)) || !main.findViewById(R.id.tv_buxi_count).isShown());

        // pull to refresh ends once the reply is shown
        EasyRefreshLayout refresh = main.findViewById(R.id.easylayout);
        // autoRefresh starts a refresh as if the list were pulled; idle lets its request go out
        // before the wait for isRefreshing to drop.
        refresh.autoRefresh();
        idle();
        waitUntil("refresh end", () -> !refresh.isRefreshing());
    }

    @Test
    public void bannerTapOpensTheScreenOfItsType() throws Exception {
        // The live-class paths check camera and microphone permissions first;
        // classroomStaysShutWithoutCameraAndMicrophone shows what happens without this grant.
        grantClassroomPermissions();
        MainActivity main = startMain();

        // Positions are tapped out of order (1, 0, 2, 3, 4). Each waitForStarted consumes the
        // intent it finds, so the next tap is checked on its own.
        tapBanner(main, 1); // resource
        assertEquals(501, waitForStarted(main, ResourseInfoActivity.class).getIntExtra("courseId", 0));

        tapBanner(main, 0); // LIVE, preview
        Intent preview = waitForStarted(main, PreViewCourseActivity.class);
        assertEquals(201, preview.getIntExtra("courseId", 0));
        // The preview link is built from the server's base URL plus the course id.
        assertEquals(server.appUrl() + "page/preview?courseId=201", preview.getStringExtra("linkaddress"));

        tapBanner(main, 2); // LIVE, live class
        Intent live = waitForStarted(main, NomalDetialActivity.class);
        assertEquals(202, live.getIntExtra("courseId", 0));
        // The live banner marks the classroom with TutoringAndReview 1; the playback row below
        // sends 0.
        assertEquals(1, live.getIntExtra("TutoringAndReview", 0));

        tapBanner(main, 3); // advertising
        // The advertising page opens the same preview screen as a LIVE preview, told apart only by
        // its link.
        assertEquals(server.appUrl() + "page/preview?courseId=203",
                waitForStarted(main, PreViewCourseActivity.class).getStringExtra("linkaddress"));

        tapBanner(main, 4); // goods
        assertEquals(2002, waitForStarted(main, GoodsInfoActivity.class).getIntExtra("courseId", 0));
    }

    @Test
    public void previewRowOpensThePreviewPage() throws Exception {
        MainActivity main = startMain();
        // Position 0 of the first row is the preview course; the click target is the row's
        // relative layout, not the whole item.
        courseRow(main, 0, 0).findViewById(R.id.home_recycle_relativelayout1).performClick();
        Intent intent = waitForStarted(main, PreViewCourseActivity.class);
        assertEquals("自然拼读第1课", intent.getStringExtra("courseName"));

        // Building the preview from the captured intent checks that the extras alone are enough
        // for it to show its title and load its page.
        PreViewCourseActivity preview = Robolectric.buildActivity(PreViewCourseActivity.class, intent).setup().get();
        assertEquals("自然拼读第1课", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        WebView web = preview.findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the last URL passed to loadUrl instead of loading
        // it.
        assertEquals(server.appUrl() + "page/preview?courseId=201", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void liveRowEntersTheClassroom() throws Exception {
        grantClassroomPermissions();
        MainActivity main = startMain();
        // Position 1 is a live lesson, so the tap opens the classroom rather than a preview.
        courseRow(main, 0, 1).findViewById(R.id.home_recycle_relativelayout1).performClick();
        Intent intent = waitForStarted(main, NomalDetialActivity.class);
        assertEquals(2021, intent.getIntExtra("kpointId", 0));
        assertEquals(1, intent.getIntExtra("TutoringAndReview", 0));

        NomalDetialActivity room = Robolectric.buildActivity(NomalDetialActivity.class, intent).setup().get();
        // The course name comes from the classroom's own request, so it is polled.
        waitUntil("lesson introduction", () -> "英语直播课：颜色".equals(((TextView) room.findViewById(R.id.tv_course_name)).getText().toString()));
        assertEquals("直播课堂 房间号：room-2021", ((TextView) room.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void endedLessonAsksAndMovesToTheNextLessons() throws Exception {
        grantClassroomPermissions();
        MainActivity main = startMain();
        // Position 2 is a lesson that has ended: the tap shows a prompt instead of opening
        // anything.
        courseRow(main, 0, 2).findViewById(R.id.home_recycle_relativelayout1).performClick();
        waitUntil("prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("本节课已结束，是否进入下一节课？", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        // Confirming reloads the first row with the following lessons. The wait below lays out
        // again until one of their titles is bound, and the row then holds 2 items instead of 3.
        prompt.findViewById(R.id.sure).performClick();
        waitUntil("next lessons", () -> {
            layout(main);
            return textView(main.getWindow().getDecorView(), "绘本阅读：好饿的毛毛虫") != null;
        });
        assertEquals(2, recommendList(main, 0).getAdapter().getItemCount());
    }

    @Test
    public void playbackRowOpensTheReplayOrSaysItIsNotReady() throws Exception {
        grantClassroomPermissions();
        MainActivity main = startMain();
        // Row 1 holds replays; position 0 has a finished recording.
        courseRow(main, 1, 0).findViewById(R.id.home_recycle_relativelayout1).performClick();
        Intent intent = waitForStarted(main, NomalDetialActivity.class);
        assertEquals(2041, intent.getIntExtra("kpointId", 0));
        // Defaulting to -1 makes the check tell a real 0 apart from a missing extra.
        assertEquals(0, intent.getIntExtra("TutoringAndReview", -1));
        assertEquals(1, intent.getIntExtra("liveBroadcastType", 0));

        NomalDetialActivity room = Robolectric.buildActivity(NomalDetialActivity.class, intent).setup().get();
        waitUntil("replay", () -> "补习：动物朋友".equals(((TextView) room.findViewById(R.id.tv_course_name)).getText().toString()));
        assertEquals("补习回放", ((TextView) room.findViewById(R.id.tv_state)).getText().toString());

        // Finishes the main-looper work left over from the first tap before the second one.
        idle();
        // Position 1's replay is not ready, so the tap only shows a toast.
        courseRow(main, 1, 1).findViewById(R.id.home_recycle_relativelayout1).performClick();
        waitUntil("not-ready toast", () -> "正在生成回放课，请稍等...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tutoringListShowsLessonsAndOpensAReplay() throws Exception {
        grantClassroomPermissions();
        MainActivity main = startMain();
        // The tutoring count label doubles as the way into the tutoring list.
        main.findViewById(R.id.tv_buxi).performClick();
        Intent intent = waitForStarted(main, TutorialActivity.class);

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        RecyclerView list = tutorial.findViewById(R.id.rv_content);
        // Two rows, matching the 2 shown by the home tab's tutoring count.
        waitUntil("tutoring rows", () -> list.getAdapter().getItemCount() == 2);
        layout(tutorial);
        assertEquals("补习", ((TextView) tutorial.findViewById(R.id.tv_title)).getText().toString());

        EasyRefreshLayout refresh = tutorial.findViewById(R.id.easyRefresh);
        refresh.autoRefresh();
        idle();
        // Both conditions are needed, because refresh could stop before the rows are back.
        waitUntil("refresh ends when the data is back", () -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 2);

        layout(tutorial);
        // The first tutoring row is a replay, so it opens the classroom with liveBroadcastType 1,
        // as the home replay row does.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_recycle_relativelayout1).performClick();
        Intent replay = waitForStarted(tutorial, NomalDetialActivity.class);
        assertEquals("补习：动物朋友", replay.getStringExtra("classname"));
        assertEquals(1, replay.getIntExtra("liveBroadcastType", 0));
    }

    @Test
    public void allPkListsTheTeamsOfALesson() throws Exception {
        MainActivity main = startMain();
        // The PK button of the first replay row opens a dialog with one list per team.
        courseRow(main, 1, 0).findViewById(R.id.course_all_pk).performClick();
        waitUntil("PK dialog", () -> ShadowDialog.getLatestDialog() instanceof AllPKAllDialog);
        Dialog pk = ShadowDialog.getLatestDialog();
        ListAdapter red = ((ListView) pk.findViewById(R.id.dialog_pk_all_red_listview)).getAdapter();
        ListAdapter blue = ((ListView) pk.findViewById(R.id.dialog_pk_all_blue_listview)).getAdapter();
        // getItem(1) is the second member of the red team.
        assertEquals("小丽", ((AllPKEntity.UserBean) red.getItem(1)).getUserName());
        assertEquals("小红", ((AllPKEntity.UserBean) blue.getItem(0)).getUserName());
        pk.dismiss();

        // The second replay row has no PK record, so it gets a toast instead of a dialog.
        courseRow(main, 1, 1).findViewById(R.id.course_all_pk).performClick();
        waitUntil("no-PK toast", () -> "本节课暂无PK记录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void joinMemberAndCreditsShortcutsOpenTheirScreens() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_join_member).performClick();
        assertEquals("member", waitForStarted(main, MemberActivity.class).getStringExtra("TYPE"));
        // Clears work from the member screen start before touching the outer list's first row.
        idle();
        View row = ((RecyclerView) main.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(0).itemView;
        // The image in the outer list's first row opens the credits screen.
        row.findViewById(R.id.recommend_image).performClick();
        waitForStarted(main, MyCreditsActivity.class);
    }

    // ---- rules and error paths ----

    @Test
    public void classroomStaysShutWithoutCameraAndMicrophone() throws Exception {
        // Unlike the other classroom tests, no permissions are granted first.
        MainActivity main = startMain();
        courseRow(main, 0, 1).findViewById(R.id.home_recycle_relativelayout1).performClick();
        // the reply arrives and the permission check fails: it asks for the permissions instead
        waitUntil("permission check", () -> !SPUtil.getBooleanExtra(main, "first", true));
        Intent next;
        // Drains every started intent. An intent with no component, such as one for the permission
        // screen, is allowed; only the classroom is forbidden.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent() != null
                    && NomalDetialActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void liveClassIsRefusedToANonMember() throws Exception {
        // Logs in again over the @Before login, this time without membership.
        login(server, 1001, false);
        grantClassroomPermissions();
        MainActivity main = startMain();
        // Page 2 is the live class, which is refused before any screen opens.
        tapBanner(main, 2);
        waitUntil("refusal toast", () -> "开通会员后才能进入直播课".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void previewRowWhoseLiveHasBegunGoesToTheClassroom() throws Exception {
        grantClassroomPermissions();
        // Moves the first preview course's start to 3000 ms from now, before startMain, so the
        // home reply already carries the new time.
        server.<JsonObject>data("home").getAsJsonArray("recommend").get(0).getAsJsonArray().get(0).getAsJsonObject()
                .addProperty("beginTime", System.currentTimeMillis() + 3000);
        MainActivity main = startMain();
        TextView liveTime = courseRow(main, 0, 0).findViewById(R.id.tv_live_time);
        // Worked case: about 3 seconds remain, so the countdown begins "00:00:0" followed by a
        // single digit.
        assertTrue(liveTime.getText().toString().startsWith("距开课 00:00:0"));

        // Four seconds of main-looper time take the countdown past the start time. The same row
        // then opens the classroom (kpointId 2011) instead of the preview.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("直播已开始", liveTime.getText().toString());
        courseRow(main, 0, 0).findViewById(R.id.home_recycle_relativelayout1).performClick();
        Intent intent = waitForStarted(main, NomalDetialActivity.class);
        assertEquals(2011, intent.getIntExtra("kpointId", 0));
    }

    @Test
    public void unknownUserGetsNoHomeData() throws Exception {
        // User 9999 has no data on the server.
        login(server, 9999, false);
        // startMain is not used here, because its waits for the header and rows would never
        // succeed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EasyRefreshLayout refresh = main.findViewById(R.id.easylayout);
        refresh.autoRefresh();
        idle();
        waitUntil("refresh end", () -> !refresh.isRefreshing());
        assertEquals("", text(main, R.id.tv_user_name));
        // No reply with rows ever arrives, so the outer list is never given an adapter.
        assertTrue(((RecyclerView) main.findViewById(R.id.rv_content)).getAdapter() == null);
    }
}
