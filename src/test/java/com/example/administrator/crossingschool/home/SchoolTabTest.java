/*
 * Robolectric tests for the course tab and the screens it leads to: themes, weeks and their course
 * lists, the resource library and search, and resource videos whose watch time is sent to the
 * server. They share one StubServer per class. Before each test, login reseeds the server's home
 * and school data and signs in user 1001 as a member. Some tests start from MainActivity and reach
 * fragments through openCourseTab. Others build a screen directly from a hand-made intent. Each
 * then polls with waitUntil until the server's reply is bound, lays the screen out so row holders
 * exist, taps a row and checks the intent caught by waitForStarted. Watch time is checked on the
 * server through played, which sums the school data's play history for one kpoint.
 */
package com.example.administrator.crossingschool.home;

import static com.example.administrator.crossingschool.TestSupport.fragment;
import static com.example.administrator.crossingschool.TestSupport.grantClassroomPermissions;
import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.textView;
import static com.example.administrator.crossingschool.TestSupport.waitForStarted;
import static com.example.administrator.crossingschool.TestSupport.waitUntil;
import static com.example.administrator.crossingschool.home.HomeTestSupport.layout;
import static com.example.administrator.crossingschool.home.HomeTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.extract.TimerBean;
import com.example.administrator.crossingschool.ui.activity.CourseListActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.NomalDetialActivity;
import com.example.administrator.crossingschool.ui.activity.PreViewCourseActivity;
import com.example.administrator.crossingschool.ui.activity.ResourseInfoActivity;
import com.example.administrator.crossingschool.ui.activity.ResourseListActivity;
import com.example.administrator.crossingschool.ui.activity.WeekListActivity;
import com.example.administrator.crossingschool.ui.fragment.FragmentCatalog;
import com.example.administrator.crossingschool.ui.fragment.FragmentCourseCatalog;
import com.example.administrator.crossingschool.ui.fragment.FragmentCourseDetial;
import com.example.administrator.crossingschool.ui.fragment.FragmentResourse;
import com.example.administrator.crossingschool.ui.fragment.FragmentResourseCatalog;
import com.example.administrator.crossingschool.ui.fragment.FragmentSchool;
import com.example.administrator.crossingschool.ui.fragment.FragmentThemeCourse;
import com.example.administrator.crossingschool.ui.fragment.WebFragment;
import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The course tab: themes, weeks and courses, the resource library and the watch time of
 * resource videos, from the main screen of a logged-in member, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SchoolTabTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        // Runs after all tests in the class.
        server.stop();
    }

    @Before
    public void logIn() {
        // Reseeds the home and school data and signs in user 1001 as a member, so changes made by
        // one test don't reach the next.
        login(server, 1001, true);
        // This static flag of the video library marks its mobile-network warning as already shown,
        // so a start tap goes straight to playing.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
    }

    /** Main screen → course tab. */
    private FragmentSchool openCourseTab(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.bnv)).setSelectedItemId(R.id.course);
        // The fragment is created after the tab switch, and its view later still, so both must
        // exist before anything is looked up in it.
        waitUntil("school tab", () -> fragment(main, FragmentSchool.class) != null && fragment(main, FragmentSchool.class).getView() != null);
        // Lays the screen out so the tab's lists bind their rows.
        layout(main);
        return fragment(main, FragmentSchool.class);
    }

    private static JsonArray history(String key) {
        // Reads straight from the server's current school data, so edits the app makes through
        // requests show up here.
        return server.<JsonObject>data("school").getAsJsonArray(key);
    }

    private static int played(int kpointId) {
        int sum = 0;
        // Scans while holding the server object's monitor. Several entries for one kpoint add up:
        // for example, a 3 and a 2 give 5, which is why the watch-time check asks for at least 5
        // and not an exact value.
        synchronized (server) {
            for (JsonElement e : history("playHistory")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("kpointId").getAsInt() == kpointId) sum += o.get("playTime").getAsInt();
            }
        }
        return sum;
    }

    private static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // -1 tells "no adapter yet" apart from an adapter with no rows. The polls therefore keep
        // waiting until data is bound rather than passing on an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void courseTabOpensOnResourcesAndHeaderSwitchesPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentSchool school = openCourseTab(main);
        ViewPager pager = school.getView().findViewById(R.id.schoolPager);
        // The tab opens on page 2, the resources; its header label is drawn in the strong colour.
        assertEquals(2, pager.getCurrentItem());
        int strong = ContextCompat.getColor(main, R.color.color343961);
        int weak = ContextCompat.getColor(main, R.color.color999);
        TextView theme = school.getView().findViewById(R.id.theme_course);
        TextView resources = school.getView().findViewById(R.id.resourse_course);
        assertEquals(strong, resources.getCurrentTextColor());

        // Tapping the theme label moves the pager to page 0 and swaps the two label colours.
        theme.performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(strong, theme.getCurrentTextColor());
        assertEquals(weak, resources.getCurrentTextColor());
    }

    @Test
    public void themeListOpensAThemesWeeks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentSchool school = openCourseTab(main);
        school.getView().findViewById(R.id.theme_course).performClick();
        FragmentThemeCourse themes = fragment(main, FragmentThemeCourse.class);
        // The theme list is filled by its own request; two themes are seeded.
        waitUntil("themes", () -> count(themes.getView(), R.id.themeCourseRecycle) == 2);
        layout(main);
        RecyclerView list = themes.getView().findViewById(R.id.themeCourseRecycle);
        assertEquals("我的一天", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_theme_name)).getText().toString());
        // Tapping the first theme opens its weeks with themeId 1 and the member type of the
        // logged-in user.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_theme).performClick();
        Intent intent = waitForStarted(main, WeekListActivity.class);
        assertEquals(1, intent.getIntExtra("themeId", 0));
        assertEquals("member", intent.getStringExtra("memberType"));

        WeekListActivity weeks = Robolectric.buildActivity(WeekListActivity.class, intent).setup().get();
        TabLayout tabs = weeks.findViewById(R.id.tl_title);
        // The tabs are added once the theme reply is handled.
        waitUntil("week tabs", () -> tabs.getTabCount() == 2);
        assertEquals("目录", tabs.getTabAt(0).getText().toString());
        assertEquals("详情", tabs.getTabAt(1).getText().toString());
        // The catalogue fragment's view may not exist yet, so it is checked before counting its
        // two weeks.
        waitUntil("weeks", () -> fragment(weeks, FragmentCatalog.class).getView() != null
                && count(fragment(weeks, FragmentCatalog.class).getView(), R.id.rl_content) == 2);
        FragmentCourseDetial detail = fragment(weeks, FragmentCourseDetial.class);
        // The detail tab's text includes the week count, 2 for this theme.
        assertTrue(((TextView) detail.getView().findViewById(R.id.tv_detail)).getText().toString().contains("本主题共 2 周"));

        layout(weeks);
        RecyclerView weekList = fragment(weeks, FragmentCatalog.class).getView().findViewById(R.id.rl_content);
        // The first week is id 11 and keeps the theme id it came from.
        weekList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_week).performClick();
        Intent course = waitForStarted(weeks, CourseListActivity.class);
        assertEquals(11, course.getIntExtra("weekId", 0));
        assertEquals(1, course.getIntExtra("themeId", 0));
    }

    @Test
    public void themeWithAWebDetailShowsItAsAPage() throws Exception {
        // Theme 2 has a web detail: the week screen shows a WebFragment loading the theme page
        // instead of the catalogue and detail tabs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekListActivity.class).putExtra("themeId", 2);
        WeekListActivity weeks = Robolectric.buildActivity(WeekListActivity.class, intent).setup().get();
        waitUntil("web detail", () -> fragment(weeks, WebFragment.class) != null && fragment(weeks, WebFragment.class).getView() != null);
        WebView web = fragment(weeks, WebFragment.class).getView().findViewById(R.id.web_view);
        assertEquals(server.appUrl() + "page/theme?themeId=2", shadowOf(web).getLastLoadedUrl());
    }

    /** The course list of week 11, once its three courses show. */
    private static ActivityController<CourseListActivity> openWeekCourses() throws Exception {
        // Granted up front because the live-room tests below open the classroom from this list.
        grantClassroomPermissions();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("weekId", 11).putExtra("themeId", 1);
        // Returns the controller rather than the activity, so a caller can drive the lifecycle, as
        // the leaving test does.
        ActivityController<CourseListActivity> screen = Robolectric.buildActivity(CourseListActivity.class, intent).setup();
        CourseListActivity courses = screen.get();
        // Waits for the fragment, its view and all three courses in turn, because any of them may
        // still be missing.
        waitUntil("courses", () -> fragment(courses, FragmentCourseCatalog.class) != null
                && fragment(courses, FragmentCourseCatalog.class).getView() != null
                && count(fragment(courses, FragmentCourseCatalog.class).getView(), R.id.rl_content) == 3);
        // Lays out so courseRows can hand back bound row holders.
        layout(courses);
        return screen;
    }

    private static RecyclerView courseRows(CourseListActivity courses) {
        // Assumes openWeekCourses has already waited for this fragment and laid the screen out.
        return fragment(courses, FragmentCourseCatalog.class).getView().findViewById(R.id.rl_content);
    }

    @Test
    public void weekCoursesOpenPreviewAndLiveRoom() throws Exception {
        CourseListActivity courses = openWeekCourses().get();
        RecyclerView list = courseRows(courses);

        // The first course is a preview and opens the preview page for course 1101.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_course_button).performClick();
        Intent previewIntent = waitForStarted(courses, PreViewCourseActivity.class);
        assertEquals(1101, previewIntent.getIntExtra("courseId", 0));
        PreViewCourseActivity preview = Robolectric.buildActivity(PreViewCourseActivity.class, previewIntent).setup().get();
        WebView web = preview.findViewById(R.id.web_view);
        // The page URL is set after the preview screen starts, so it is polled.
        waitUntil("preview page", () -> (server.appUrl() + "page/preview?courseId=1101").equals(shadowOf(web).getLastLoadedUrl()));

        // Finishes the preview start's main-looper work before tapping the next row.
        idle();
        // The second course is a live room. It opens the classroom with liveBroadcastType 3,
        // unlike the 1 used for replays.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_course_button).performClick();
        Intent room = waitForStarted(courses, NomalDetialActivity.class);
        assertEquals(1102, room.getIntExtra("kpointId", 0));
        assertEquals(3, room.getIntExtra("liveBroadcastType", 0));
    }

    @Test
    public void leavingRightAfterTappingALiveRoomOpensNothing() throws Exception {
        ActivityController<CourseListActivity> screen = openWeekCourses();
        RecyclerView list = courseRows(screen.get());
        // Taps the live room and destroys the screen at once, before any reply can be handled.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_course_button).performClick();
        screen.pause().stop().destroy();
        // Waits in real time so a reply from another thread can come back. idle then runs whatever
        // it posted on the main looper, and a destroyed screen must start nothing.
        Thread.sleep(700);
        idle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void resourceLibraryShowsWeeksRecommendationsAndSearches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openCourseTab(main);
        FragmentResourse resources = fragment(main, FragmentResourse.class);
        // Polls until the header row and two recommended resources are bound.
        waitUntil("resources", () -> count(resources.getView(), R.id.rl_content) == 3); // header + 2 recommended
        layout(main);
        View page = resources.getView();
        // The week list starts with 8 of its 10 weeks. The more label shows all 10 and reads "收起",
        // and a second tap goes back to 8.
        assertEquals(8, count(page, R.id.rv_resourse_list));
        TextView more = page.findViewById(R.id.tv_more_list);
        more.performClick();
        assertEquals(10, count(page, R.id.rv_resourse_list));
        assertEquals("收起", more.getText().toString());
        more.performClick();
        assertEquals(8, count(page, R.id.rv_resourse_list));

        EditText name = page.findViewById(R.id.et_name);
        // An empty search field gives a toast and starts nothing.
        name.setText("");
        page.findViewById(R.id.iv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        name.setText("儿歌");
        page.findViewById(R.id.iv_search).performClick();
        Intent search = waitForStarted(main, ResourseListActivity.class);
        assertEquals("儿歌", search.getStringExtra("name"));
        // A name search sends an empty weekId, which ResourseListActivity treats as a keyword
        // search.
        assertEquals("", search.getStringExtra("weekId"));

        layout(main);
        RecyclerView weeks = page.findViewById(R.id.rv_resourse_list);
        // A week row starts the same list screen with that week's id as a string and no name.
        weeks.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1", waitForStarted(main, ResourseListActivity.class).getStringExtra("weekId"));

        RecyclerView list = page.findViewById(R.id.rl_content);
        // Position 0 of this list is the header, so position 1 is the first recommended resource.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(501, waitForStarted(main, ResourseInfoActivity.class).getIntExtra("courseId", 0));
    }

    @Test
    public void resourceListShowsAKeywordsOrAWeeksResources() throws Exception {
        // weekId empty and name set: a keyword search, titled with the keyword.
        Intent byName = new Intent(RuntimeEnvironment.getApplication(), ResourseListActivity.class)
                .putExtra("weekId", "").putExtra("name", "儿歌");
        ResourseListActivity search = Robolectric.buildActivity(ResourseListActivity.class, byName).setup().get();
        waitUntil("found", () -> count(search.getWindow().getDecorView(), R.id.rv_content) == 2);
        assertEquals("搜索：儿歌", ((TextView) search.findViewById(R.id.tv_title)).getText().toString());
        layout(search);
        ((RecyclerView) search.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first match is resource 502.
        assertEquals(502, waitForStarted(search, ResourseInfoActivity.class).getIntExtra("courseId", 0));

        // name empty and weekId "2": that week's resources, two of them.
        Intent byWeek = new Intent(RuntimeEnvironment.getApplication(), ResourseListActivity.class)
                .putExtra("weekId", "2").putExtra("name", "");
        ResourseListActivity week = Robolectric.buildActivity(ResourseListActivity.class, byWeek).setup().get();
        waitUntil("week", () -> count(week.getWindow().getDecorView(), R.id.rv_content) == 2);
        assertNotNull(textView(week.getWindow().getDecorView(), "动物绘本朗读"));
    }

    @Test
    public void resourceDetailPlaysAVideoAndSendsItsWatchTime() throws Exception {
        // Resource 501 is free, with two videos in its catalogue.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourseInfoActivity.class).putExtra("courseId", 501);
        ActivityController<ResourseInfoActivity> controller = Robolectric.buildActivity(ResourseInfoActivity.class, intent).setup();
        ResourseInfoActivity info = controller.get();
        waitUntil("detail", () -> "字母歌 ABC".equals(((TextView) info.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("分类：儿歌", ((TextView) info.findViewById(R.id.tv_type)).getText().toString());
        FragmentResourseCatalog catalog = fragment(info, FragmentResourseCatalog.class);
        waitUntil("catalogue", () -> count(catalog.getView(), R.id.course_table_recycle) == 2);
        // Lays out so the catalogue's first row and its player are bound.
        layout(info);

        JzvdStd player = ((RecyclerView) catalog.getView().findViewById(R.id.course_table_recycle))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoplayer);
        // Tapping start must move the player out of its normal state.
        player.startButton.performClick();
        assertFalse("the start button starts the player", player.currentState == Jzvd.CURRENT_STATE_NORMAL);
        player.onStatePlaying(); // the player engine reports playback
        // Advances 5 seconds of main-looper time while playing, so the watch timer counts them.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // Pausing the screen sends the recorded time. Worked case: 5 seconds on kpoint 5011 must
        // reach the server as at least 5.
        controller.pause();
        waitUntil("watch time on the server", () -> played(5011) >= 5);
        // The local record under "timer_record" is kept and flagged as sent once the server has
        // answered.
        waitUntil("record marked sent", () -> new Gson().fromJson(SPUtil.getStringExtra(info, "timer_record", ""), TimerBean.class).isSubmit());
    }

    // ---- rules and error paths ----

    @Test
    public void paidResourcePlaysOnlyOnceBought() throws Exception {
        // Resource 503 is paid and has one video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourseInfoActivity.class).putExtra("courseId", 503);
        ResourseInfoActivity info = Robolectric.buildActivity(ResourseInfoActivity.class, intent).setup().get();
        FragmentResourseCatalog catalog = fragment(info, FragmentResourseCatalog.class);
        waitUntil("catalogue", () -> count(catalog.getView(), R.id.course_table_recycle) == 1);
        layout(info);
        JzvdStd player = ((RecyclerView) catalog.getView().findViewById(R.id.course_table_recycle))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoplayer);
        player.startButton.performClick();
        // The tap only gives a toast, and the player stays in its normal state.
        assertEquals("请购买后观看", ShadowToast.getTextOfLatestToast());
        assertEquals(Jzvd.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void unsentWatchTimeIsSentAgainWhenTheAppStarts() throws Exception {
        // A watch-time record is saved under "timer_record" before any screen starts, and it is
        // never flagged as sent.
        TimerBean record = new TimerBean();
        record.setUserId(1001);
        record.setCourseId(501);
        record.setKpointId(5012);
        record.setPlayTime(42);
        record.setTotalPlayTime(42);
        record.setPlayType(4);
        // MainActivity is built after the record is stored, so it finds it at start.
        SPUtil.putStringExtra(RuntimeEnvironment.getApplication(), "timer_record", new Gson().toJson(record));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting the app sends the 42 seconds once, so the server's total for 5012 is exactly
        // 42.
        waitUntil("resent watch time", () -> played(5012) == 42);
        waitUntil("record marked sent", () -> new Gson().fromJson(SPUtil.getStringExtra(main, "timer_record", ""), TimerBean.class).isSubmit());
    }

    @Test
    public void recommendedResourceAsksANonMemberToJoin() throws Exception {
        // Logs in again over the @Before login, without membership.
        login(server, 1001, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openCourseTab(main);
        FragmentResourse resources = fragment(main, FragmentResourse.class);
        waitUntil("resources", () -> count(resources.getView(), R.id.rl_content) == 3);
        layout(main);
        ((RecyclerView) resources.getView().findViewById(R.id.rl_content)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The dialog is read right after the tap, without polling, so it must appear during the
        // click itself.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("激活会员", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        Intent next;
        // Drains every started intent; none may be the resource detail screen.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent() != null
                    && ResourseInfoActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }
}
