/*
 * Walks the short-video template flow through Robolectric, building each screen from the intent
 * the previous one started, against one StubServer whose video routes serve categories, pages,
 * likes and uploads. Before each test the video state is dropped, user 1001 is logged in and two
 * values the screens read are set. Helpers reach the library grids through the pager's fragments,
 * read the preview's player by reflection and stage a recording for the publish screen. The
 * failure tests swap a route and restore the normal ones with VideoRoutes.register in a finally
 * block.
 */
package com.example.administrator.crossingschool.video;

import static com.example.administrator.crossingschool.TestSupport.fragment;
import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.layout;
import static com.example.administrator.crossingschool.TestSupport.text;
import static com.example.administrator.crossingschool.TestSupport.textView;
import static com.example.administrator.crossingschool.TestSupport.waitForStarted;
import static com.example.administrator.crossingschool.TestSupport.waitUntil;
import static com.example.administrator.crossingschool.video.VideoTestSupport.login;
import static com.example.administrator.crossingschool.video.VideoTestSupport.scrollToEndAndRest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.IPlayer;
import com.example.administrator.crossingschool.ALVideos.RecorderActivity;
import com.example.administrator.crossingschool.ALVideos.ReleaseActivity;
import com.example.administrator.crossingschool.ALVideos.SamplePreviewActivity;
import com.example.administrator.crossingschool.ALVideos.TemplateListActivity;
import com.example.administrator.crossingschool.ALVideos.ThirdActivity;
import com.example.administrator.crossingschool.ALVideos.dialog.ShareDialog;
import com.example.administrator.crossingschool.ALVideos.fragment.ExamplesFragment;
import com.example.administrator.crossingschool.ALVideos.fragment.FirstFragment;
import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.fragment.FragmentCommunity;
import com.example.administrator.crossingschool.ui.fragment.FragmentSchool;
import com.example.administrator.crossingschool.util.SPUtil;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import stubserver.VideoRoutes;

/**
 * The short-video templates against the replacement server: the library from the
 * community page's Douyin entry, search, preview with likes, "shoot the same" up to the recorder
 * and its recording, and publishing with the share dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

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
        // Dropping the video state means the counts, likes and records each test checks come from
        // the server afresh rather than from an earlier test.
        server.state.remove("video");
        login(server, 1001);
        // what the community page's Douyin entry leaves behind (FragmentCommunity.DouYin)
        SPUtil.putStringExtra(RuntimeEnvironment.getApplication(), "isExit", "true");
        // IsFirst is a static field, so it is reset here instead of carrying over from the last
        // test.
        ScreenUtils.IsFirst = true;
    }

    // ---- helpers ----

    private static JsonObject template(int id) {
        // Linear search of the server's templates by id; it returns null when the id is absent, so
        // callers that chain get(...) need an id that exists.
        for (JsonElement e : server.<JsonObject>data("video").getAsJsonArray("templates")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray records() {
        // The records the server creates on publish; the tests count them to prove each publish
        // made exactly one.
        return server.<JsonObject>data("video").getAsJsonArray("records");
    }

    private static TemplateListActivity openLibrary() throws Exception {
        // Waits until the category bar has three items in its adapter and three laid-out children,
        // because tests click those children by index; layout() on each round keeps the child
        // count in step with the adapter.
        TemplateListActivity library = Robolectric.buildActivity(TemplateListActivity.class).setup().get();
        waitUntil("categories", () -> {
            layout(library);
            RecyclerView first = library.findViewById(R.id.recycler_view_first);
            return first.getAdapter() != null && first.getAdapter().getItemCount() == 3 && first.getChildCount() == 3;
        });
        // The first tab's first page holds four templates.
        waitUntil("first grid", () -> grid(library, 0).getAdapter().getItemCount() == 4);
        return library;
    }

    /** The template grid of the library's tab at this index. */
    private static RecyclerView grid(TemplateListActivity library, int tab) {
        ViewPager pager = library.findViewById(R.id.template_viewpager);
        // This depends on getItem returning the attached page, since getView() must not be null
        // for the grid lookup.
        FirstFragment page = (FirstFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return page.getView().findViewById(R.id.recycler_view);
    }

    private static View gridItem(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for items that are not laid out, so the grid
        // must be laid out with the position on screen.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the preview of the grid's item as a tap does, and builds the preview screen. */
    private static SamplePreviewActivity openPreview(Activity from, RecyclerView grid, int position) throws Exception {
        // The tap only records a started intent; the preview is built from it and laid out so the
        // pager's pages have views.
        gridItem(grid, position).performClick();
        Intent intent = waitForStarted(from, SamplePreviewActivity.class);
        SamplePreviewActivity preview = Robolectric.buildActivity(SamplePreviewActivity.class, intent).setup().get();
        layout(preview);
        return preview;
    }

    private static ExamplesFragment shownPage(SamplePreviewActivity preview) {
        ViewPager pager = preview.findViewById(R.id.vp_examples);
        // The page the pager shows now, whose view and player the tests inspect.
        return (ExamplesFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static AliListPlayer player(ExamplesFragment page) throws Exception {
        // The player sits in a private field, so reflection reads it to check its state.
        Field f = ExamplesFragment.class.getDeclaredField("aliyunVodPlayer");
        f.setAccessible(true);
        return (AliListPlayer) f.get(page);
    }

    private static void assertNotStarted(Class<? extends Activity> screen) {
        Intent next;
        // Drains the application's queue of started intents and fails if any targets the screen;
        // intents without a component are skipped.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(screen.getSimpleName() + " started", next.getComponent() == null
                    || !next.getComponent().getClassName().equals(screen.getName()));
        }
    }

    private static File externalFiles() {
        return BaseApplication.getApplication().getExternalFilesDir("");
    }

    /** The publish screen for a recording, as the template download and the recorder leave it. */
    private static ReleaseActivity openRelease() throws Exception {
        // These statics are what the publish screen reads; the publish tests expect tid 101 and
        // bgmId 7 in the record because of them.
        ScreenUtils.type = "sing";
        ScreenUtils.Tid = 101;
        ScreenUtils.bgmId = 7;
        ScreenUtils.titlename = "小星星合唱";
        // The timestamp keeps names apart across tests; Files.copy throws if the target exists,
        // and the bundled template video serves as the recording.
        File recorded = new File(externalFiles(), "Media/" + System.currentTimeMillis() + "-record.mp4");
        recorded.getParentFile().mkdirs();
        try (InputStream in = ShortVideoTest.class.getResourceAsStream("/video/template.mp4")) {
            Files.copy(in, recorded.toPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseActivity.class);
        intent.putExtra("fileName", recorded.getPath());
        return Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
    }

    // ---- jobs ----

    @Test
    public void douyinEntryOpensLibraryWithCategoriesAndGridLoadsMore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bnv)).setSelectedItemId(R.id.course);
        waitUntil("course tab", () -> fragment(main, FragmentSchool.class).getView() != null);
        layout(main);
        fragment(main, FragmentSchool.class).getView().findViewById(R.id.share_community).performClick();
        waitUntil("community", () -> {
            layout(main);
            return fragment(main, FragmentCommunity.class).getView().findViewById(R.id.rb_douyin) != null;
        });
        fragment(main, FragmentCommunity.class).getView().findViewById(R.id.rb_douyin).performClick();
        Intent open = waitForStarted(main, TemplateListActivity.class);
        // The entry leaves isExit set to true, the same value logIn sets.
        assertEquals("true", SPUtil.getStringExtra(main, "isExit", ""));

        TemplateListActivity library = Robolectric.buildActivity(TemplateListActivity.class, open).setup().get();
        waitUntil("categories", () -> {
            layout(library);
            RecyclerView first = library.findViewById(R.id.recycler_view_first);
            // Only the laid-out child count is awaited; the three labels are read from those
            // children below.
            return first.getChildCount() == 3;
        });
        RecyclerView first = library.findViewById(R.id.recycler_view_first);
        assertEquals("热门", text(first.getChildAt(0), R.id.item_text));
        assertEquals("英语", text(first.getChildAt(1), R.id.item_text));
        assertEquals("舞蹈", text(first.getChildAt(2), R.id.item_text));

        // page 1 of 热门, then the next page when the grid is scrolled to its end
        waitUntil("first page", () -> grid(library, 0).getAdapter().getItemCount() == 4);
        layout(library);
        assertEquals("小星星合唱", text(gridItem(grid(library, 0), 0), R.id.water_title));
        // Scrolling to the end loads page two, six items in all; after the 1.1 s pause the next
        // scroll asks again, the reply has no more items, and the count stays at six.
        scrollToEndAndRest(grid(library, 0));
        waitUntil("second page", () -> grid(library, 0).getAdapter().getItemCount() == 6);
        Thread.sleep(1100);
        scrollToEndAndRest(grid(library, 0));
        waitUntil("end of list", () -> "暂时没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, grid(library, 0).getAdapter().getItemCount());

        // 热门 has no sub-categories: its bar holds only 全部
        waitUntil("sub-category bar", () -> {
            RecyclerView second = library.findViewById(R.id.recycler_view_second);
            return second.getAdapter() != null && second.getAdapter().getItemCount() == 1;
        });

        // 英语: its tab, its sub-categories, and one of them
        first.getChildAt(1).findViewById(R.id.item_text).performClick();
        layout(library);
        waitUntil("英语 grid", () -> grid(library, 1).getAdapter().getItemCount() == 2);
        RecyclerView second = library.findViewById(R.id.recycler_view_second);
        assertEquals(3, second.getAdapter().getItemCount());
        layout(library);
        assertEquals("儿歌", text(second.getChildAt(1), R.id.item_text));
        // The sub-category at index 1 narrows the grid to a single template.
        second.getChildAt(1).findViewById(R.id.item_text).performClick();
        waitUntil("儿歌 grid", () -> grid(library, 1).getAdapter().getItemCount() == 1);
        layout(library);
        assertEquals("Twinkle Twinkle", text(gridItem(grid(library, 1), 0), R.id.water_title));
    }

    @Test
    public void searchShowsTipsAndOpensResults() throws Exception {
        TemplateListActivity library = openLibrary();
        EditText field = library.findViewById(R.id.et_name);
        // Typing alone brings up the tip list with three matches and hides the pager layout; no
        // search action is needed.
        field.setText("歌");
        ListView tips = library.findViewById(R.id.tips_list);
        waitUntil("tips", () -> tips.getVisibility() == View.VISIBLE && tips.getAdapter().getCount() == 3);
        assertEquals(View.GONE, library.findViewById(R.id.vp_layout).getVisibility());
        layout(library);
        // Clicking the first tip opens the results screen with that tip's text as the condition
        // extra.
        tips.performItemClick(tips.getChildAt(0), 0, 0);
        Intent open = waitForStarted(library, ThirdActivity.class);
        assertEquals("字母歌跟唱", open.getStringExtra("condition"));

        ThirdActivity results = Robolectric.buildActivity(ThirdActivity.class, open).setup().get();
        assertEquals("字母歌跟唱", text(results.getWindow().getDecorView(), R.id.name_picture_book));
        RecyclerView grid = results.findViewById(R.id.recycler_view);
        waitUntil("results", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        layout(results);
        assertEquals("字母歌跟唱", text(gridItem(grid, 0), R.id.water_title));
    }

    @Test
    public void emptySearchIsRefused() throws Exception {
        TemplateListActivity library = openLibrary();
        // The search icon rejects an empty field and the keyboard action rejects a blank one, each
        // with its own toast; assertNotStarted then proves no results screen was started.
        library.findViewById(R.id.iv_search).performClick();
        assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
        EditText field = library.findViewById(R.id.et_name);
        field.setText("   ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNotStarted(ThirdActivity.class);
    }

    @Test
    public void previewPlaysCountsAViewAndStoresALike() throws Exception {
        TemplateListActivity library = openLibrary();
        layout(library);
        // pageView is read before opening, since opening the preview adds one on the server while
        // the screen shows the earlier value.
        int views = template(101).get("pageView").getAsInt();
        SamplePreviewActivity preview = openPreview(library, grid(library, 0), 0);
        ExamplesFragment page = shownPage(preview);
        View root = page.getView();
        assertEquals("15", text(root, R.id.dianzan_text));
        assertEquals(String.valueOf(views), text(root, R.id.liulan_text));
        waitUntil("view counted", () -> template(101).get("pageView").getAsInt() == views + 1);
        // the first page starts after its 2 s delay, through the player stand-in
        waitUntil("playing", () -> player(page).getPlayerState() == IPlayer.started);

        // A like adds one to likeNum on the server, turns the count yellow and adds the user's
        // userId to likes.101.
        root.findViewById(R.id.dianzan).performClick();
        waitUntil("liked", () -> "16".equals(text(root, R.id.dianzan_text)));
        assertEquals(Color.parseColor("#FFFF33"), ((TextView) root.findViewById(R.id.dianzan_text)).getCurrentTextColor());
        assertEquals(16, template(101).get("likeNum").getAsInt());
        assertTrue(server.<JsonObject>data("video").getAsJsonObject("likes").getAsJsonArray("101").contains(server.user(1001).get("userId")));

        // a second tap takes the like back
        root.findViewById(R.id.dianzan).performClick();
        waitUntil("unliked", () -> "15".equals(text(root, R.id.dianzan_text)));
        assertEquals(Color.WHITE, ((TextView) root.findViewById(R.id.dianzan_text)).getCurrentTextColor());

        // swiping to the next template pauses this one
        ((ViewPager) preview.findViewById(R.id.vp_examples)).setCurrentItem(1);
        idle();
        assertEquals(IPlayer.paused, player(page).getPlayerState());
    }

    @Test
    public void shootTheSameDownloadsUnpacksAndRecords() throws Exception {
        TemplateListActivity library = openLibrary();
        layout(library);
        // useNum is read first because the tap increments it on the server before the recorder
        // starts.
        int uses = template(102).get("useNum").getAsInt();
        SamplePreviewActivity preview = openPreview(library, grid(library, 0), 1);
        ExamplesFragment page = shownPage(preview);
        page.getView().findViewById(R.id.paitongkuan).performClick();

        Intent open = waitForStarted(preview, RecorderActivity.class);
        assertEquals(uses + 1, template(102).get("useNum").getAsInt());
        assertEquals("video", open.getStringExtra("segmentType"));
        assertEquals(8, open.getIntExtra("bgmId", 0));
        // The template zip is downloaded to localFilePath and unpacked under the external files
        // folder, where the recorder's video comes from.
        File zip = new File(open.getStringExtra("localFilePath"));
        assertTrue(zip.getName().endsWith(".zip") && zip.isFile());
        File unpacked = new File(externalFiles(), "temp/.nomedia/template102/video.mp4");
        assertTrue("template unpacked", unpacked.isFile());
        assertEquals("sing", ScreenUtils.type);
        assertEquals(Integer.valueOf(102), ScreenUtils.Tid);
        waitUntil("preview closed", preview::isFinishing);

        // the recorder: record, the countdown runs out, the mixed file goes to the publish screen
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, open).setup().get();
        // The pause and idle let the recorder's delayed setup run before record is tapped.
        layout(recorder);
        assertEquals(Integer.valueOf(8), ScreenUtils.bgmId);
        assertEquals(0, ScreenUtils.videoType);
        Thread.sleep(1600);
        idle();
        recorder.findViewById(R.id.tv_record).performClick();
        assertTrue(ScreenUtils.isShot);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.tv_count_down).getVisibility());
        // Advancing the main looper clock by 16 s runs the countdown out without waiting in real
        // time.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        Intent release = waitForStarted(recorder, ReleaseActivity.class);
        File recorded = new File(release.getStringExtra("fileName"));
        assertTrue(recorded.isFile());
        assertEquals(unpacked.length(), recorded.length());
        waitUntil("recorder closed", recorder::isFinishing);
    }

    @Test
    public void shootTheSameWithoutPermissionAppliesOnce() throws Exception {
        // User 1002 has no permission for this on the server, so the tap shows a dialog instead of
        // starting the recorder.
        login(server, 1002);
        TemplateListActivity library = openLibrary();
        layout(library);
        SamplePreviewActivity preview = openPreview(library, grid(library, 0), 0);
        shownPage(preview).getView().findViewById(R.id.paitongkuan).performClick();
        waitUntil("no-permission dialog", () -> ShadowDialog.getLatestDialog() != null
                && textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请开通合拍使用权限") != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The apply button is found by its text; a new dialog with the success text confirms the
        // request, and the server's applied list then holds 1002's userId.
        textView(ask.getWindow().getDecorView(), "申请").performClick();
        waitUntil("applied", () -> ShadowDialog.getLatestDialog() != ask
                && textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请成功，请等待老师审核") != null);
        assertTrue(server.<JsonObject>data("video").getAsJsonArray("applied").contains(server.user(1002).get("userId")));

        idle();
        // The dialog shown now is kept so the wait can tell the next one apart; a second tap must
        // give the already-submitted dialog and start no recorder.
        Dialog applied = ShadowDialog.getLatestDialog();
        shownPage(preview).getView().findViewById(R.id.paitongkuan).performClick();
        waitUntil("already applied", () -> ShadowDialog.getLatestDialog() != applied
                && textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请已提交") != null);
        assertNotStarted(RecorderActivity.class);
    }

    @Test
    public void publishUploadsOnceCreatesOneRecordAndOffersSharing() throws Exception {
        ReleaseActivity release = openRelease();
        File recorded = new File(release.getIntent().getStringExtra("fileName"));
        assertEquals("小星星合唱-Tom-小明", text(release.getWindow().getDecorView(), R.id.edit_title));

        // Publishing uploads the file and creates the record; received equal to the file's length
        // shows the whole file reached the server, and tid and bgmId match the values openRelease
        // set.
        release.findViewById(R.id.fabu).performClick();
        waitUntil("share dialog", () -> release.getSupportFragmentManager().findFragmentByTag("ShareDialog") != null);
        waitUntil("one record", () -> records().size() == 1);
        JsonObject record = records().get(0).getAsJsonObject();
        assertEquals(101, record.get("tid").getAsInt());
        assertEquals(7, record.get("bgmId").getAsInt());
        assertEquals("小星星合唱-Tom-小明", record.get("title").getAsString());
        String videoId = record.get("videoId").getAsString();
        JsonObject upload = server.<JsonObject>data("video").getAsJsonObject("uploads").getAsJsonObject(videoId);
        assertEquals(recorded.length(), upload.get("received").getAsLong());

        // a second tap only opens the share dialog again
        ShareDialog first = (ShareDialog) release.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        // The sleep and idle after the second tap give any extra upload time to show up before the
        // count is checked at one.
        first.dismiss();
        idle();
        release.findViewById(R.id.fabu).performClick();
        idle();
        ShareDialog share = (ShareDialog) release.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        assertNotNull(share);
        Thread.sleep(300);
        idle();
        assertEquals(1, records().size());

        // Douyin and WeChat are not installed here
        share.getView().findViewById(R.id.share_douyin).performClick();
        idle();
        assertNotNull(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "抖音客户端未安装"));
        release.findViewById(R.id.fabu).performClick();
        idle();
        share = (ShareDialog) release.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        share.getView().findViewById(R.id.share_wechat).performClick();
        idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishRefusedByServerCanBeRetried() throws Exception {
        ReleaseActivity release = openRelease();
        // A stored token the server rejects makes the publish fail with the retry toast and no
        // record; logging in again restores a valid token, and the same screen then publishes
        // once.
        SPUtil.putStringExtra(RuntimeEnvironment.getApplication(), "user_token", "tok-expired");
        release.findViewById(R.id.fabu).performClick();
        waitUntil("refusal toast", () -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, records().size());

        login(server, 1001);
        release.findViewById(R.id.fabu).performClick();
        waitUntil("one record", () -> records().size() == 1);
        waitUntil("share dialog", () -> release.getSupportFragmentManager().findFragmentByTag("ShareDialog") != null);
        assertEquals(1, records().size());
        assertEquals(101, records().get(0).getAsJsonObject().get("tid").getAsInt());
    }

    /**
     * Path of the page-list route that the failure tests replace.
     */
    private static final String PAGES = "/app/shortvideo/template/new/pagelist";

    /** Scrolls the grid to its end while the page list answers with an error page, then lets the
     * scroll throttle pass and the server answer normally again. */
    private static void scrollWhileThePageListFails(Activity host, RecyclerView grid) throws Exception {
        // The route counts requests and answers with HTML instead of JSON; after exactly one
        // request the throttle is waited out, and finally restores the normal routes even when a
        // wait fails.
        AtomicInteger asked = new AtomicInteger();
        server.route(PAGES, req -> {
            asked.incrementAndGet();
            return "<html>busy</html>";
        });
        try {
            layout(host);
            scrollToEndAndRest(grid);
            waitUntil("failed page asked for", () -> asked.get() == 1);
            Thread.sleep(1100);
            idle();
        } finally {
            VideoRoutes.register(server);
        }
    }

    @Test
    public void aGridPageThatFailsIsAskedForAgainByTheNextScroll() throws Exception {
        TemplateListActivity library = openLibrary();
        scrollWhileThePageListFails(library, grid(library, 0));
        // A failed page is not counted as loaded, so the next scroll asks for page two again and
        // gets it.
        scrollToEndAndRest(grid(library, 0));
        waitUntil("second page", () -> grid(library, 0).getAdapter().getItemCount() == 6);
    }

    @Test
    public void searchResultsOutliveAFailedPageAndAReplyWithoutAList() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ThirdActivity.class).putExtra("id", 1);
        // With the page list answering an error code, the first results screen shows the no-more
        // toast instead of a list.
        server.route(PAGES, req -> StubServer.fail("-1", "服务繁忙"));
        try {
            Robolectric.buildActivity(ThirdActivity.class, open).setup();
            waitUntil("no list", () -> "暂时没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            VideoRoutes.register(server);
        }

        // A new screen with the normal routes loads four items, then gets through a failed page
        // and loads page two on the following scroll.
        ThirdActivity results = Robolectric.buildActivity(ThirdActivity.class, open).setup().get();
        RecyclerView grid = results.findViewById(R.id.recycler_view);
        waitUntil("first page", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        scrollWhileThePageListFails(results, grid);
        layout(results);
        scrollToEndAndRest(grid);
        waitUntil("second page", () -> grid.getAdapter().getItemCount() == 6);
    }

    @Test
    public void anUploadRefusedAfterItsProgressCreatesNoRecord() throws Exception {
        ReleaseActivity release = openRelease();
        // The upload route throws, so the upload request fails; the failure toast appears, and 300
        // ms later no record exists.
        server.route("/app/shortvideo/upload/*", req -> {
            throw new IllegalStateException("storage full");
        });
        try {
            release.findViewById(R.id.fabu).performClick();
            waitUntil("failure toast", () -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
            Thread.sleep(300);
            idle();
            assertEquals(0, records().size());
        } finally {
            VideoRoutes.register(server);
        }
    }
}
