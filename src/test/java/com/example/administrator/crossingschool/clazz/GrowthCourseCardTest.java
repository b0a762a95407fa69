/*
 * Tests the growth diary and the course card it opens, using a stub server shared by the class
 * that login reseeds before each test. A classmate's diary, reached from the class tab, opens the
 * native card (type 2) and checks the classmate's lesson figures. The user's own diary, reached
 * from the mine tab, opens the web card (type 4) by its URL. The third test builds the card as a
 * sharing card with one screenshot and one recording written to the cache directory. It confirms
 * once with nothing chosen, then once with the recording chosen, then once with the screenshot
 * chosen. Each choice must reach the server's state before the share popup shows. The card is
 * rebuilt for every step so a selection does not carry over.
 */
package com.example.administrator.crossingschool.clazz;

import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.text;
import static com.example.administrator.crossingschool.TestSupport.waitForStarted;
import static com.example.administrator.crossingschool.TestSupport.waitUntil;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.login;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.mainOnTab;
import static com.example.administrator.crossingschool.clazz.ClazzTestSupport.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.my.CourseCardActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.GrowthActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

/**
 * The growth diary and its course cards: a classmate's diary from the class tab,
 * one's own from the mine tab, the web card and the native card, and the card's uploads (a
 * recording through the upload voucher, a screenshot) before the share sheet opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ClazzTestSupport.TALL_SCREEN)
public class GrowthCourseCardTest {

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

    /**
     * This reads the item count of a RecyclerView by id. It throws if the list has no adapter yet,
     * so callers wait for data first.
     */
    private static int rows(android.app.Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    private static GrowthActivity growth(Intent intent) throws Exception {
        GrowthActivity growth = Robolectric.buildActivity(GrowthActivity.class, intent).setup().get();
        // Diary rows arrive asynchronously, so the helper returns only once at least one row is
        // bound to the adapter.
        waitUntil("diary rows", () -> rows(growth, R.id.rv_content) > 0);
        return growth;
    }

    @Test
    public void classmateDiaryOpensTheirNativeCourseCard() throws Exception {
        login(server, 1001, true);
        MainActivity main = mainOnTab(R.id.clazz);
        waitUntil("class info", () -> "启航二级一班".equals(text(main, R.id.tv_clazz_name)));
        // Row 3 of the class page holds the nested classmates list.
        RecyclerView mates = row(main, (RecyclerView) main.findViewById(R.id.rl_content), 3).findViewById(R.id.rl_clazzmate);
        // Row 0 of the classmates list is the user's own row, so row 1 is the first classmate.
        View liLei = row(main, mates, 1);
        assertEquals("李雷", ((TextView) liLei.findViewById(R.id.tv_name)).getText().toString());
        liLei.findViewById(R.id.iv_more).performClick();
        Intent intent = waitForStarted(main, GrowthActivity.class);
        // The diary opens for the classmate's id, 2001, not for the logged-in user.
        assertEquals(2001, intent.getIntExtra("userId", 0));

        GrowthActivity growth = growth(intent);
        // The classmate's diary has a single lesson.
        assertEquals(1, rows(growth, R.id.rv_content));
        View lesson = row(growth, (RecyclerView) growth.findViewById(R.id.rv_content), 0);
        assertEquals("Unit 3 My Family", ((TextView) lesson.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("答对9/10题", ((TextView) lesson.findViewById(R.id.tv_question)).getText().toString());
        lesson.performClick();

        // that lesson has no web card, so the native card (type 2) shows the classmate's lesson
        Intent cardIntent = waitForStarted(growth, CourseCardActivity.class);
        assertEquals(2, cardIntent.getIntExtra("type", 0));
        // The default passed is true, so this assertion also fails if the extra is missing.
        assertFalse(cardIntent.getBooleanExtra("isShare", true));
        CourseCardActivity card = Robolectric.buildActivity(CourseCardActivity.class, cardIntent).setup().get();
        // The card loads its data asynchronously; the test waits for the classmate's name before
        // it reads the other fields.
        waitUntil("card data", () -> "李雷".equals(text(card, R.id.course_card_chinese_name)));
        assertEquals("Leo", text(card, R.id.course_card_english_name));
        assertEquals("Unit 3 My Family", text(card, R.id.course_card_course_name));
        // Each server figure is shown with its own unit or prefix: answers as "次", rate as a
        // percent, completion as "+1", duration as "分钟", and credits as "获得…U币" with two leading
        // spaces.
        assertEquals("9次", text(card, R.id.course_card_dati_state));
        assertEquals("90%", text(card, R.id.course_card_zhengquelv_state));
        assertEquals("+1", text(card, R.id.course_card_wanke_state));
        assertEquals("成功", text(card, R.id.course_card_qiandao_state));
        assertEquals("24分钟", text(card, R.id.course_card_time_state));
        assertEquals("  获得10U币", text(card, R.id.course_card_plus_credit));
        // A card that is not a sharing card has no confirm button.
        assertEquals(View.GONE, card.findViewById(R.id.tv_confirm).getVisibility());
    }

    @Test
    public void ownDiaryFromMineTabListsLessonsAndOpensTheWebCard() throws Exception {
        login(server, 1001, true);
        MainActivity main = mainOnTab(R.id.mine);
        waitUntil("mine info", () -> "小明".equals(text(main, R.id.mine_name)));
        main.findViewById(R.id.mine_growth).performClick();
        GrowthActivity growth = growth(waitForStarted(main, GrowthActivity.class));
        // The user's own diary has three lessons; row 0 has a web card.
        assertEquals(3, rows(growth, R.id.rv_content));
        row(growth, (RecyclerView) growth.findViewById(R.id.rv_content), 0).performClick();

        Intent cardIntent = waitForStarted(growth, CourseCardActivity.class);
        assertEquals(4, cardIntent.getIntExtra("type", 0));
        // The URL is checked only by its ending, because the host part comes from wherever the app
        // was pointed at the server.
        assertTrue(cardIntent.getStringExtra("url").endsWith("/page/coursecard/5011"));
        CourseCardActivity card = Robolectric.buildActivity(CourseCardActivity.class, cardIntent).setup().get();
        // The web card needs no server data, so a single idle is enough before its views are
        // checked.
        idle();
        assertEquals(View.VISIBLE, card.findViewById(R.id.activity_course_card_web).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.course_card_scrollView).getVisibility());
        // The web card keeps the confirm button, unlike the native card of a classmate.
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_confirm).getVisibility());
    }

    private static File file(String name, byte[] content) throws Exception {
        // The file lands in the application's cache directory and is overwritten on each call. The
        // try-with-resources block closes the stream, so the file is complete before it is
        // returned.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
        return f;
    }

    /** The card as the live classroom opens it: with the lesson's screenshots and recordings. */
    private static CourseCardActivity cardWithShots(File shot, File recording) throws Exception {
        // The intent carries type 0 with isShare true, plus the lesson, course and user ids. The
        // file paths go in as "shots" and "recorders" lists of one entry each.
        ArrayList<String> shots = new ArrayList<>();
        shots.add(shot.getAbsolutePath());
        ArrayList<String> recorders = new ArrayList<>();
        recorders.add(recording.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseCardActivity.class)
                .putExtra("type", 0).putExtra("isShare", true).putExtra("kpointId", 5012).putExtra("courseId", 302)
                .putExtra("className", "Unit 3 My Family").putExtra("userId", 1001)
                .putStringArrayListExtra("shots", shots).putStringArrayListExtra("recorders", recorders);
        CourseCardActivity card = Robolectric.buildActivity(CourseCardActivity.class, intent).setup().get();
        // The name shown is user 1001's, taken from the userId extra. The share panel and one row
        // in each media list must be present before the card is returned.
        waitUntil("card data", () -> "小明".equals(text(card, R.id.course_card_chinese_name)));
        assertEquals(View.VISIBLE, card.findViewById(R.id.activity_course_card_share).getVisibility());
        assertEquals(1, rows(card, R.id.mypic_recycler));
        assertEquals(1, rows(card, R.id.myrecord_recycler));
        return card;
    }

    private static PopupWindow latestPopup() {
        // This is the latest popup that Robolectric recorded for the application, or null if no
        // popup has been shown.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The server state values are cast to Map<String, byte[]> without a check, hence the
     * suppression.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void courseCardUploadsTheChosenRecordingOrScreenshotThenOpensShareSheet() throws Exception {
        login(server, 1001, true);
        // The recording's byte count is what identifies its upload on the server. The filler
        // pattern itself is never checked.
        byte[] video = new byte[200_000];
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 7);
        File recording = file("lesson_5012.mp4", video);
        // Metadata is registered for this path so that any MediaMetadataRetriever reading it under
        // Robolectric gets a width, height and rotation.
        DataSource source = DataSource.toDataSource(recording.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // These bytes are compared byte for byte with what the server stores for the picture
        // upload.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0};
        File shot = file("shot_1.png", png);

        // nothing chosen: the card asks for a choice
        CourseCardActivity card = cardWithShots(shot, recording);
        // With nothing chosen, the only check is that some toast appeared; its text is not
        // compared.
        card.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertNotNull(org.robolectric.shadows.ShadowToast.getLatestToast());

        // the recording goes to the address of the voucher the server handed out
        card = cardWithShots(shot, recording);
        RecyclerView records = card.findViewById(R.id.myrecord_recycler);
        row(card, records, 0).findViewById(R.id.iv_check).performClick();
        idle();
        card.findViewById(R.id.tv_confirm).performClick();
        // The test polls the server's clazzVideos list for an entry whose size matches the
        // recording's byte count.
        waitUntil("recording uploaded", () -> {
            for (JsonElement e : (JsonArray) server.state.get("clazzVideos")) {
                if (e.getAsJsonObject().get("size").getAsInt() == video.length) return true;
            }
            return false;
        });
        // Entry 0 is taken as this upload because the server state was reseeded by login at the
        // start of the test.
        JsonObject uploaded = ((JsonArray) server.state.get("clazzVideos")).get(0).getAsJsonObject();
        assertEquals("Unit 3 My Family", uploaded.get("title").getAsString());
        assertEquals(1001, uploaded.get("userId").getAsInt());
        // The first card is kept so the test can check at the end that the later steps did not
        // finish it.
        final CourseCardActivity first = card;
        // The share popup counts only once it is showing and contains the tv_wechat view.
        waitUntil("share sheet", () -> latestPopup() != null && latestPopup().isShowing()
                && latestPopup().getContentView().findViewById(R.id.tv_wechat) != null);
        // Dismissing the popup makes the later wait require a popup that is showing again.
        latestPopup().dismiss();
        idle();

        // a screenshot is uploaded as a picture
        card = cardWithShots(shot, recording);
        RecyclerView pictures = card.findViewById(R.id.mypic_recycler);
        row(card, pictures, 0).findViewById(R.id.iv_check).performClick();
        idle();
        card.findViewById(R.id.tv_confirm).performClick();
        waitUntil("picture uploaded", () -> {
            // The picture is stored in the server's clazzUploads map, which must hold exactly one
            // entry.
            Map<String, byte[]> uploads = (Map<String, byte[]>) server.state.get("clazzUploads");
            return uploads != null && uploads.size() == 1;
        });
        // The stored bytes must equal the screenshot file's bytes exactly.
        assertArrayEquals(png, ((Map<String, byte[]>) server.state.get("clazzUploads")).values().iterator().next());
        waitUntil("share sheet again", () -> latestPopup() != null && latestPopup().isShowing());
        assertFalse(first.isFinishing());
    }
}
