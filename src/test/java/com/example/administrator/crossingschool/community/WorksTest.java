/*
 * Covers a user's works against a shared stub server. The tests look at an author's home reached
 * from a detail page, edit and delete one of the user's own works, watch a refresh that fails,
 * upload a video, and check the upload's checks on duration and title. worksTab waits until a
 * works list shows the expected count and returns the pager's first tab. row waits for a laid-out
 * holder, and openOwnHome walks from the main screen to the user's own home. videoFile and
 * videoMetadata prepare a cache file with metadata faked through Robolectric's shadow, and work
 * looks a stored feed up by its title.
 */
package com.example.administrator.crossingschool.community;

import static com.example.administrator.crossingschool.community.CommunitySupport.feed;
import static com.example.administrator.crossingschool.community.CommunitySupport.fragment;
import static com.example.administrator.crossingschool.community.CommunitySupport.idle;
import static com.example.administrator.crossingschool.community.CommunitySupport.layout;
import static com.example.administrator.crossingschool.community.CommunitySupport.login;
import static com.example.administrator.crossingschool.community.CommunitySupport.waitForStarted;
import static com.example.administrator.crossingschool.community.CommunitySupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.FeedsDetailActivity;
import com.example.administrator.crossingschool.ui.activity.FeedsUploadActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.ShareUserHomeActivity;
import com.example.administrator.crossingschool.ui.adapter.FeedListAdapter;
import com.example.administrator.crossingschool.ui.fragment.FragmentCommunity;
import com.example.administrator.crossingschool.ui.fragment.FragmentFeedsList;
import com.example.administrator.crossingschool.ui.fragment.FragmentMine;
import com.example.administrator.crossingschool.ui.fragment.FragmentSchool;
import com.example.administrator.crossingschool.ui.fragment.FragmentShareUserHome;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.CommunityRoutes;
import stubserver.StubServer;

/**
 * Works of a user: an author's home lists their works, one's own works can
 * be retitled and deleted, and a new video goes through the upload client to the server and shows
 * up among one's works.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {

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
        // The user logged in here, 1001, owns work 508 and is the userId stored on the uploaded
        // work.
        login(server, 1001, 11);
        // Marks the player's Wi-Fi tip as already shown, so that prompt does not come up over the
        // screens under test.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
    }

    @After
    public void settle() {
        idle();
    }

    /** The works list (first tab) of a share home, once it has loaded the given number of works. */
    private static FragmentFeedsList worksTab(FragmentShareUserHome home, int works) throws Exception {
        // Polls every child fragment of the home, because the lists load asynchronously. It is
        // satisfied once any works list shows exactly the given count.
        waitUntil("works tab", () -> {
            for (android.support.v4.app.Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof FragmentFeedsList && f.getView() != null
                        && ((RecyclerView) f.getView().findViewById(R.id.recycle_view)).getAdapter().getItemCount() == works) {
                    return true;
                }
            }
            return false;
        });
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // instantiateItem returns the fragment that the state pager adapter already holds for tab
        // 0.
        return (FragmentFeedsList) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0);
    }

    private static FeedListAdapter adapter(FragmentFeedsList list) {
        return (FeedListAdapter) ((RecyclerView) list.getView().findViewById(R.id.recycle_view)).getAdapter();
    }

    private static View row(Activity host, FragmentFeedsList list, int position) throws Exception {
        RecyclerView rv = list.getView().findViewById(R.id.recycle_view);
        // Lays out the given host on each poll, since the holder exists only after a layout pass.
        waitUntil("row " + position, () -> {
            layout(host);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Main screen → 我的 → 我的作品. */
    private static ShareUserHomeActivity openOwnHome(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.bnv)).setSelectedItemId(R.id.mine);
        // Changing the bottom tab creates FragmentMine later, so both the fragment and its view
        // are waited for before the click.
        waitUntil("mine tab", () -> fragment(main, FragmentMine.class) != null && fragment(main, FragmentMine.class).getView() != null);
        idle();
        fragment(main, FragmentMine.class).getView().findViewById(R.id.mine_feeds).performClick();
        Intent intent = waitForStarted(main, ShareUserHomeActivity.class);
        // The own home is opened with the logged-in id, passed as the string "1001".
        assertEquals("1001", intent.getStringExtra("user_id_extra"));
        ShareUserHomeActivity home = Robolectric.buildActivity(ShareUserHomeActivity.class, intent).setup().get();
        layout(home);
        return home;
    }

    @Test
    public void anAuthorsHomeListsTheirApprovedWorks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentCommunity community = CommunityTest.openCommunity(main);
        RecyclerView list = community.getView().findViewById(R.id.recyclerView);
        // Position 1 of the community list is the first work, one ahead of its index, as in
        // FeedDetailTest.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        FeedsDetailActivity detail = Robolectric.buildActivity(FeedsDetailActivity.class,
                waitForStarted(main, FeedsDetailActivity.class)).setup().get();

        // swiping to the second page shows the author's home
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        layout(detail);
        FragmentShareUserHome home = fragment(detail, FragmentShareUserHome.class);
        TabLayout tabs = home.getView().findViewById(R.id.tablayout);
        // The three tabs come from the loaded profile. "作品4" matches the four works that worksTab
        // waits for, and "9 获赞" is the author's total of likes.
        waitUntil("tabs", () -> tabs.getTabCount() == 3);
        assertEquals("作品4", tabs.getTabAt(0).getText().toString());
        assertEquals("喜欢3", tabs.getTabAt(1).getText().toString());
        assertEquals("Lily的作品", ((TextView) home.getView().findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("王小丽", ((TextView) home.getView().findViewById(R.id.mine_name)).getText().toString());
        assertEquals("阳光小学   一年级(1)班", ((TextView) home.getView().findViewById(R.id.school_tv)).getText().toString());
        assertEquals("9 获赞", ((TextView) home.getView().findViewById(R.id.like_number_tv)).getText().toString());

        FragmentFeedsList works = worksTab(home, 4);
        assertEquals("我的英语自我介绍", adapter(works).getItem(0).title);
        assertEquals("画画时间", adapter(works).getItem(3).title);
        View first = row(detail, works, 0);
        // On another user's work the row's menu (tv_dian) is hidden; on the user's own work in the
        // next test it is visible.
        assertEquals(View.GONE, first.findViewById(R.id.tv_dian).getVisibility());
    }

    @Test
    public void ownWorkCanBeRetitledAndDeleted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShareUserHomeActivity home = openOwnHome(main);
        FragmentFeedsList works = worksTab(fragment(home, FragmentShareUserHome.class), 1);
        // The user's own home holds one work, 508, which is retitled and then deleted.
        assertEquals("我会数到二十", adapter(works).getItem(0).title);
        View menu = row(home, works, 0).findViewById(R.id.tv_dian);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // 编辑 → the upload screen saves a new title
        menu.performClick();
        // Settles so that the popup is shown before its edit entry is clicked.
        idle();
        works.customPopupWindow.getContentView().findViewById(R.id.tv_edit).performClick();
        Intent edit = waitForStarted(home, FeedsUploadActivity.class);
        // Editing starts the upload screen with WORK_TYPE 1. It fills in the current title and
        // labels its button "保存" instead of uploading a new video.
        assertEquals(1, edit.getIntExtra(FeedsUploadActivity.WORK_TYPE, 0));
        FeedsUploadActivity upload = Robolectric.buildActivity(FeedsUploadActivity.class, edit).setup().get();
        EditText title = upload.findViewById(R.id.tv_feed_name);
        assertEquals("我会数到二十", title.getText().toString());
        assertEquals("保存", ((TextView) upload.findViewById(R.id.tv_confirm_upload)).getText().toString());
        title.setText("我会数到三十");
        upload.findViewById(R.id.tv_confirm_upload).performClick();
        // The upload screen finishing marks the save as done; only then are the server's title and
        // the toast checked.
        waitUntil("saved", upload::isFinishing);
        assertEquals("我会数到三十", feed(server, "508").get("title").getAsString());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        idle();

        // 删除 → confirmed, the work leaves the server and the list
        menu.performClick();
        idle();
        works.customPopupWindow.getContentView().findViewById(R.id.tv_delete).performClick();
        // The delete entry opens a confirm dialog; only pressing "sure" removes the work.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除作品吗？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        confirm.findViewById(R.id.sure).performClick();
        waitUntil("deleted", () -> adapter(works).getData().isEmpty());
        // feed returns null for 508 once the server has removed the work.
        assertNull(feed(server, "508"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefreshThatFailsStopsSpinning() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShareUserHomeActivity home = openOwnHome(main);
        FragmentFeedsList works = worksTab(fragment(home, FragmentShareUserHome.class), 1);
        EasyRefreshLayout refresh = works.getView().findViewById(R.id.refresh_layout);
        AtomicInteger asked = new AtomicInteger();
        // Replaces the works route with one that answers HTML instead of JSON, and counts the
        // calls so the wait knows the refresh actually reached the server.
        server.route("/webapp/feeds/user", req -> {
            asked.incrementAndGet();
            return "<html>busy</html>";
        });
        try {
            refresh.autoRefresh(0);
            // Waits for exactly one request and for the spinner to stop.
            waitUntil("refresh ended", () -> asked.get() == 1 && !refresh.isRefreshing());
        } finally {
            // Registers the normal community routes again even if the wait fails, so later tests
            // get working routes back.
            CommunityRoutes.register(server);
        }
        // The failed refresh leaves the one work that was already listed.
        assertEquals(1, adapter(works).getData().size());
    }

    /**
     * Writes the bytes to a file in the app's cache directory, overwriting any earlier file of the
     * same name, and returns it.
     */
    private static File videoFile(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /**
     * Registers duration, width, height and rotation for this path with Robolectric's metadata
     * shadow, so a MediaMetadataRetriever set to the same path reads these values.
     */
    private static void videoMetadata(String path, int millis, int width, int height) {
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
    }

    /**
     * Returns a deep copy of the first stored feed with this title, read under the data object's
     * lock, or null when there is none.
     */
    private static JsonObject work(String title) {
        JsonObject data = server.<JsonObject>data("community");
        synchronized (data) {
            for (JsonElement e : data.getAsJsonArray("feeds")) {
                if (e.getAsJsonObject().get("title").getAsString().equals(title)) return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void anUploadedVideoReachesTheServerAndOwnWorks() throws Exception {
        // Fills 300000 bytes with i * 31 cut to a byte (i = 9 gives 279, stored as 23), so a
        // byte-by-byte compare would catch a lost or reordered chunk.
        byte[] content = new byte[300_000];
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 31);
        File video = videoFile("my_work.mp4", content);
        // Fifteen seconds falls inside the 10–60 s range the upload accepts; a height of 1280
        // above a width of 720 is stored as orientation "vertical".
        videoMetadata(video.getAbsolutePath(), 15_000, 720, 1280);

        // the upload button of the community page picks a video
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityTest.openCommunity(main);
        fragment(main, FragmentSchool.class).getView().findViewById(R.id.upload_lay).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());
        // Sends the picked file's URI back as the picker's result, which makes the app start
        // FeedsUploadActivity with its absolute path.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent start = waitForStarted(main, FeedsUploadActivity.class);
        assertEquals(video.getAbsolutePath(), start.getStringExtra("video_path"));

        FeedsUploadActivity upload = Robolectric.buildActivity(FeedsUploadActivity.class, start).setup().get();
        ((EditText) upload.findViewById(R.id.tv_feed_name)).setText("我的第一个作品");
        upload.findViewById(R.id.tv_confirm_upload).performClick();
        // The work is published asynchronously, so its appearance on the server is waited for by
        // title.
        waitUntil("work published", () -> work("我的第一个作品") != null);
        JsonObject work = work("我的第一个作品");
        assertEquals(1001, work.get("userId").getAsInt());
        assertEquals("0", work.get("auditStatus").getAsString());
        assertEquals("vertical", work.get("orientation").getAsString());
        // Stored videos are keyed by the work's videoId, and the bytes received must equal what
        // was written to the file.
        Map<String, byte[]> videos = (Map<String, byte[]>) server.state.get("communityVideos");
        assertArrayEquals(content, videos.get(work.get("videoId").getAsString()));
        // The latest dialog may lack a message view, so that is checked for null before its text
        // is compared.
        waitUntil("upload done dialog", () -> ShadowDialog.getLatestDialog() != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().startsWith("每日最多审核通过"));

        // one's works now start with it, waiting for review
        idle();
        ShareUserHomeActivity home = openOwnHome(main);
        // The user's works now number two, and the new one comes first with a note that it is
        // waiting for review.
        FragmentFeedsList works = worksTab(fragment(home, FragmentShareUserHome.class), 2);
        assertEquals("我的第一个作品", adapter(works).getItem(0).title);
        TextView audit = row(home, works, 0).findViewById(R.id.checkmessage);
        assertEquals(View.VISIBLE, audit.getVisibility());
        assertEquals("作品等待审核中", audit.getText().toString());
    }

    @Test
    public void uploadRefusesATooShortVideoAndAnEmptyTitle() throws Exception {
        File shortVideo = videoFile("short.mp4", new byte[1024]);
        // Five seconds falls below the allowed range, so the click only shows the duration toast.
        videoMetadata(shortVideo.getAbsolutePath(), 5_000, 1280, 720);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedsUploadActivity.class)
                .putExtra("video_path", shortVideo.getAbsolutePath());
        FeedsUploadActivity upload = Robolectric.buildActivity(FeedsUploadActivity.class, intent).setup().get();
        ((EditText) upload.findViewById(R.id.tv_feed_name)).setText("太短了");
        upload.findViewById(R.id.tv_confirm_upload).performClick();
        idle();
        assertEquals("请上传时长为10s-60s范围内的视频", ShadowToast.getTextOfLatestToast());

        File okVideo = videoFile("ok.mp4", new byte[1024]);
        videoMetadata(okVideo.getAbsolutePath(), 20_000, 1280, 720);
        // Reuses the same intent with a 20 s video and leaves the title empty, so the title check
        // is what fails this time.
        intent.putExtra("video_path", okVideo.getAbsolutePath());
        FeedsUploadActivity second = Robolectric.buildActivity(FeedsUploadActivity.class, intent).setup().get();
        second.findViewById(R.id.tv_confirm_upload).performClick();
        idle();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // Waits a little, then settles, before checking that no video reached the server and that
        // the screen stayed open.
        Thread.sleep(200);
        idle();
        assertEquals(0, server.<JsonObject>data("community").getAsJsonObject("videos").size());
        assertFalse(second.isFinishing());
    }
}
