/*
 * Drives the picture-book screens end to end under Robolectric against one stub server shared by
 * the whole class, which is started before the first test and stopped after the last. Before each
 * test the user 1001 logs in as a member, which also reseeds the server's book data, and a fake
 * microphone is plugged into the shadow AudioRecord. Most reading tests first pass through
 * download(), which runs the download screen and returns the reader intent it starts. Recording
 * tests set the microphone's loudness to steer the scores, then check the local database, the
 * server's saved record and its object store. After each test the microphone is closed and the
 * main looper is drained so that late callbacks finish inside the test that caused them.
 */
package com.example.administrator.crossingschool.books;

import static com.example.administrator.crossingschool.TestSupport.dialogContaining;
import static com.example.administrator.crossingschool.TestSupport.fragment;
import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.books.BooksTestSupport.layout;
import static com.example.administrator.crossingschool.books.BooksTestSupport.login;
import static com.example.administrator.crossingschool.books.BooksTestSupport.waitForStarted;
import static com.example.administrator.crossingschool.books.BooksTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.crossingschool.PictureBooks.BitmapUtil;
import com.example.administrator.crossingschool.PictureBooks.TurnUtils;
import com.example.administrator.crossingschool.PictureBooks.adapter.MyPageAdapter2;
import com.example.administrator.crossingschool.PictureBooks.entity.EvaluationDataEntity;
import com.example.administrator.crossingschool.PictureBooks.entity.JsonBean;
import com.example.administrator.crossingschool.PictureBooks.fragment.PictureBooksFragment;
import com.example.administrator.crossingschool.PictureBooks.ui.BookChapterActivity;
import com.example.administrator.crossingschool.PictureBooks.ui.PictureBooksEndActivity;
import com.example.administrator.crossingschool.PictureBooks.ui.TestActivity;
import com.example.administrator.crossingschool.PictureBooks.ui.TurnViewPagerActivity;
import com.example.administrator.crossingschool.PictureBooks.ui.WebShareActivity;
import com.example.administrator.crossingschool.PictureBooks.view.CustomReaderViewPager2;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.sql.DatabaseUtil;
import com.example.administrator.crossingschool.sql.SQLiteUtil;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.fragment.FragmentSchool;
import com.example.administrator.crossingschool.util.MD5Encoder;
import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import se.emilsjolander.flipview.FlipView;
import stubserver.BooksRoutes;
import stubserver.StubServer;

/**
 * Picture books, as a logged-in member reaches them from the main screen, against the
 * replacement server: the themes and a theme's books, downloading and unpacking a book, listening,
 * reading along with evaluation and submitting the work, and the end page.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBooksTest {

    /**
     * Shared by every test; each test's login() clears its books, uworld and users state, so tests
     * start from the same seed.
     */
    private static StubServer server;
    /**
     * JUnit builds a new test instance per test, so each test starts with peak 0, closed false and
     * sample 0.
     */
    private final Microphone microphone = new Microphone();

    /**
     * What the shadowed AudioRecord hears, at the pace a microphone delivers it (16 kHz, 16-bit):
     * a 440 Hz tone of the given peak (0-1), or silence at 0. Once closed, reads fail.
     */
    private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Volatile because the test thread changes it while the recording code reads through this
         * source, possibly on another thread.
         */
        volatile double peak;
        /**
         * Set only in unplugMicrophone, after which every read returns an error code.
         */
        volatile boolean closed;
        /**
         * Counts samples across calls so the sine wave keeps its phase from one buffer to the next
         * instead of restarting at zero.
         */
        private long sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            if (closed) return AudioRecord.ERROR_INVALID_OPERATION;
            // At 16 kHz and 2 bytes per sample, 32 bytes arrive per millisecond; a 3200-byte read
            // sleeps 100 ms and yields 1600 samples.
            SystemClock.sleep(size / 32);
            // Two bytes per sample; the i + 1 < size check leaves a trailing odd byte unwritten.
            for (int i = 0; i + 1 < size; i += 2, sample++) {
                // With peak 0.3 the amplitude is about 9830; at sample 10 the angle is
                // 2π·440·10/16000 ≈ 1.728 rad, sin ≈ 0.988, giving v ≈ 9709. With peak 0 every
                // sample is 0.
                short v = (short) (peak * 32767 * Math.sin(2 * Math.PI * 440 * sample / 16000.0));
                // Little-endian 16-bit PCM: the low byte goes first, then the high byte from the
                // shift by 8.
                data[offset + i] = (byte) v;
                data[offset + i + 1] = (byte) (v >> 8);
            }
            // Reports only whole samples: a request of 1025 bytes returns 1024.
            return size - size % 2;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class rather than per test.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        // Member flag true, so the member-only book screens open; login also makes every shadow
        // media file last 300 ms.
        login(server, 1001, true);
        // Plugged in after login so every recording in the test reads this instance.
        ShadowAudioRecord.setSource(microphone);
    }

    /**
     * Ends any recording a test left open, and runs what its end posts to the main looper while
     * this test's app is still there (not in the next test's).
     */
    @After
    public void unplugMicrophone() {
        // Any recording still reading gets ERROR_INVALID_OPERATION on its next read and ends.
        microphone.closed = true;
        // 50 rounds of idling plus a 20 ms sleep give about one second for background work to post
        // its end and for that work to run on the main looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        // Detached last, after the drain, so no read in this test falls back to the default
        // source.
        ShadowAudioRecord.clearSource();
    }

    private static SQLiteUtil dao() {
        // The app's database access object, read from the running BaseApplication.
        return ((BaseApplication) RuntimeEnvironment.getApplication()).getDao();
    }

    private static int downloads(String bookId) {
        // The stub server's count of fetches for the book, or 0 when the book was never fetched.
        return BooksRoutes.downloads(server).containsKey(bookId) ? BooksRoutes.downloads(server).get(bookId).get() : 0;
    }

    /** The book's unpacked page videos play for 300 ms (the shadow retriever's metadata). */
    private static void videoLengths(String path) {
        // Covers only pages 1 to 3, the page count the books here use; the path ends in a slash,
        // so keys read like .../B1012_v2/page1.mp4.
        for (int page = 1; page <= 3; page++) {
            ShadowMediaMetadataRetriever.addMetadata(path + "page" + page + ".mp4",
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "300");
        }
    }

    /** A theme's row button → the download screen, which ends by starting the reader. */
    private static Intent download(String bookId, int type) throws Exception {
        // Type 0 is used below for listening and type 1 for reading along.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("bookId", bookId).putExtra("type", type);
        TestActivity loading = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        // The download screen starts the reader when the book is ready; its intent carries the
        // unpacked folder in "path".
        Intent reader = waitForStarted(loading, TurnViewPagerActivity.class);
        // Waiting for the download screen to finish keeps it from acting later in the test.
        waitUntil("download screen to finish", loading::isFinishing);
        // The page videos exist only after unpacking, so their lengths are registered with the
        // path the reader received.
        videoLengths(reader.getStringExtra("path"));
        return reader;
    }

    private static ImageView stars(View root, int id) {
        return root.findViewById(id);
    }

    private static boolean lit(ImageView star) {
        // A star counts as lit when its drawable was created from xing_liang_da.
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.xing_liang_da;
    }

    /** A swipe up on the flip view: the next page, or an over-flip on the last one. */
    private static void swipeUp(FlipView flip) {
        // All three events share the same down time t, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        // The finger goes from y 400 through 200 to 50 in 100 ms, a 350-pixel upward drag.
        flip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 50, 0));
        // Runs whatever the flip posted, such as a page change or an over-flip callback.
        idle();
    }

    @Test
    public void pictureBookPageListsTheSeededThemesAndAThemeItsBooks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bnv)).setSelectedItemId(R.id.course);
        // The course fragment builds its view later, so the test waits before clicking inside it.
        waitUntil("course tab", () -> fragment(main, FragmentSchool.class).getView() != null);
        // This button shows the picture-book fragment inside the main activity.
        fragment(main, FragmentSchool.class).getView().findViewById(R.id.nomal_course).performClick();
        // Laid out before the theme adapter exists, so the views have a size when data arrives.
        layout(main);
        PictureBooksFragment books = fragment(main, PictureBooksFragment.class);
        CustomReaderViewPager2 covers = books.getView().findViewById(R.id.secondary_viewpager);
        RecyclerView levels = books.getView().findViewById(R.id.recycler_view);
        // The seed holds four themes in all.
        waitUntil("themes", () -> covers.getAdapter() != null && covers.getAdapter().getCount() == 4);
        // Laid out again now that the adapters are filled; until then
        // findViewHolderForAdapterPosition returns null for unbound rows.
        layout(main);
        assertEquals(2, levels.getAdapter().getItemCount());
        // The first of the seed's two levels.
        assertEquals("启蒙 Level 1", ((TextView) levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.level_title)).getText().toString());

        // a level tab jumps to that level's first theme; its cover opens the theme
        levels.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The second level's first theme is the third cover, index 2, because two themes belong to
        // level 1.
        assertEquals(2, covers.getCurrentItem());
        ((MyPageAdapter2) covers.getAdapter()).mViews.get(2).performClick();
        Intent theme = waitForStarted(main, BookChapterActivity.class);
        // Opening the theme also stores its title in TurnUtils.name1, which later screens read.
        assertEquals("T201", theme.getStringExtra("bookId"));
        assertEquals("四季 Seasons", TurnUtils.name1);

        // a theme with three books: two rows, the second with only its left book
        Intent animals = new Intent(main, BookChapterActivity.class).putExtra("bookId", "T101");
        // The theme is opened directly by id, without going through the main screen.
        BookChapterActivity chapter = Robolectric.buildActivity(BookChapterActivity.class, animals).setup().get();
        RecyclerView list = chapter.findViewById(R.id.recyclerView);
        // Two books to a row: three books give two rows.
        waitUntil("books", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(chapter);
        // The second row has no right book, so its right half is hidden but still takes its space.
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.right_layout).getVisibility());
        // With no saved work the left book's first star is unlit.
        assertFalse(lit(stars(list.findViewHolderForAdapterPosition(0).itemView, R.id.lift_start1)));
        // The first row's right book is B1012; its read button leads to the download screen for
        // reading along.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.right_read).performClick();
        Intent read = waitForStarted(chapter, TestActivity.class);
        assertEquals("B1012", read.getStringExtra("bookId"));
        assertEquals(1, read.getIntExtra("type", -1));
        assertEquals("The Big Dog", TurnUtils.name2);
        // The cover URL is built from the server's app URL and the book id.
        assertEquals(server.appUrl() + "image/books/B1012.png", BitmapUtil.bookImageUrl);
    }

    @Test
    public void aBookDownloadsUnpacksAndOpensAndAgainOnlyWhenItsVersionChanged() throws Exception {
        Intent reader = download("B1012", 0);
        String path = reader.getStringExtra("path");
        // The folder name carries the book id and the server's version, here 2.
        assertTrue(path, path.endsWith("/UKidSchool/.nomedia/PictureBooks/B1012_v2/"));
        assertTrue(new File(path, "index.json").isFile());
        assertTrue(new File(path, "page3.png").length() > 0);
        assertTrue(new File(path, "page3.mp4").length() > 0);
        assertEquals(0, reader.getIntExtra("type", -1));
        assertEquals("B1012", reader.getStringExtra("bookId"));
        // The download stores the parsed index.json in the static BitmapUtil.jsonBean.
        JsonBean book = BitmapUtil.jsonBean;
        assertEquals("动物朋友 Animal Friends", book.getThemeTitle());
        assertEquals(3, book.getContent().size());
        // The expected text holds a backslash followed by n, not a line break, as the seed stores
        // it.
        assertEquals("The dog can run.\\nRun, dog, run!", book.getContent().get(1).getText());
        // One video frame per page.
        assertEquals(3, BitmapUtil.video_bitmap_list.size());
        // The stored version is kept as a string.
        assertEquals("2", dao().inquireData("B1012").get("version"));
        assertEquals(1, downloads("B1012"));

        // the same version again: the stored copy opens, nothing is fetched
        assertEquals(path, download("B1012", 0).getStringExtra("path"));
        // Still one fetch: the stored version matched the server's.
        assertEquals(1, downloads("B1012"));

        // a new version on the server: the old copy goes, the new one is fetched
        BooksRoutes.book(server, "B1012").addProperty("version", 3);
        String newPath = download("B1012", 0).getStringExtra("path");
        assertTrue(newPath, newPath.endsWith("/B1012_v3/"));
        assertEquals(2, downloads("B1012"));
        // The old v2 folder is deleted when the new version arrives.
        assertFalse(new File(path).exists());
        assertEquals("3", dao().inquireData("B1012").get("version"));
    }

    @Test
    public void listeningTurnsThePagesByThemselvesUpToTheEndDialog() throws Exception {
        Intent intent = download("B1011", 0);
        TurnViewPagerActivity reader = Robolectric.buildActivity(TurnViewPagerActivity.class, intent).setup().get();
        FlipView flip = reader.findViewById(R.id.flip_view);
        // Type 0 hides the read-along controls.
        assertEquals(View.GONE, reader.findViewById(R.id.test_layout).getVisibility());
        // Here the text holds a real line break.
        assertEquals("This is my cat.\nShe is white.",
                ((TextView) flip.getChildAt(0).findViewById(R.id.picture_books_text)).getText().toString());
        // The page number is padded with three spaces on each side.
        assertEquals("   1/3   ", ((TextView) flip.getChildAt(0).findViewById(R.id.page_number)).getText().toString());

        // Each page's media lasts 300 ms, so pages turn by themselves; the 15 s wait covers
        // downloads and timers.
        waitUntil("the last page", () -> flip.getCurrentPage() == 2);
        // The flip view's first child now shows the third page's number.
        assertEquals("   3/3   ", ((TextView) flip.getChildAt(0).findViewById(R.id.page_number)).getText().toString());
        waitUntil("the end dialog", () -> dialogContaining("这本绘本听完啦！") != null);

        // "read along" from the end dialog turns the reader into a read-along one from page one
        Dialog end = dialogContaining("这本绘本听完啦！");
        end.findViewById(R.id.reading_end_record).performClick();
        idle();
        // The read-along choice closes the end dialog.
        assertFalse(end.isShowing());
        assertEquals(0, flip.getCurrentPage());
        // The reader switches to read-along mode in place instead of starting a new screen.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.test_layout).getVisibility());
    }

    @Test
    public void readingAlongScoresEachPageFromItsRecordingKeepsItAndSubmitsTheWork() throws Exception {
        // Type 1 opens the reader in read-along mode from the start.
        Intent intent = download("B1011", 1);
        TurnViewPagerActivity reader = Robolectric.buildActivity(TurnViewPagerActivity.class, intent).setup().get();
        FlipView flip = reader.findViewById(R.id.flip_view);
        View record = reader.findViewById(R.id.paly_Record);
        View occlusion = reader.findViewById(R.id.occlusion);
        // Page ids come from the stub's book record, so the test finds each page's database row.
        JsonArray pages = BooksRoutes.book(server, "B1011").getAsJsonArray("pages");
        for (int page = 0; page < 3; page++) {
            // A final copy of the loop index for use in the lambda.
            final int p = page;
            String pageId = pages.get(page).getAsJsonObject().get("id").getAsString();
            // The first page is shown at once; later pages appear after the swipe at the end of
            // each round.
            waitUntil("page " + (page + 1), () -> flip.getCurrentPage() == p);
            // Real time must pass for the 300 ms lead video; idle() then runs what it posted.
            Thread.sleep(400); // the teacher's lead video (300 ms) plays first
            idle();
            // the learner reads pages 1 and 3 aloud (a loud tone) and keeps silent on page 2
            boolean voiced = page != 1;
            // A peak of 0.3 scores high and 0 scores low.
            microphone.peak = voiced ? 0.3 : 0;
            record.performClick();
            idle();
            // The occlusion covers the page while recording.
            assertEquals(View.VISIBLE, occlusion.getVisibility());
            // the recording stops by itself after the video's length and is scored from what it heard
            waitUntil("page " + (page + 1) + " scored", () -> dao().inquireData(1001, pageId) != null);
            EvaluationDataEntity row = dao().inquireData(1001, pageId);
            assertEquals("B1011", row.getResourcesid());
            // Gradesize is 1 after the first take; the next test sees 2 after two takes.
            assertEquals(1, row.getGradesize());
            int score = row.getScore();
            // With the pages read as 1 and 3 aloud and page 2 silent, the bounds are at least 70
            // and below 20, giving grade 3 or 0.
            assertTrue("score " + score, voiced ? score >= 70 : score < 20);
            assertEquals(voiced ? 3 : 0, row.getGrade());
            // The occlusion goes once the stars are shown.
            waitUntil("the stars", () -> occlusion.getVisibility() == View.GONE);
            // The first star needs grade 1 or more and the third needs grade 3.
            assertEquals(row.getGrade() >= 1, lit(stars(reader.getWindow().getDecorView(), R.id.start1)));
            assertEquals(row.getGrade() >= 3, lit(stars(reader.getWindow().getDecorView(), R.id.start3)));
            // On the last page this swipe over-flips, which leads to the submit dialog.
            swipeUp(flip);
        }

        // past the last page with every page scored: submit the work
        waitUntil("the submit dialog", () -> dialogContaining("提交绘本作品") != null);
        // Confirming the dialog sends the record and the recordings to the server.
        dialogContaining("提交绘本作品").findViewById(R.id.sure).performClick();
        waitUntil("the share dialog", () -> dialogContaining("作品提交成功,快去分享吧！") != null);
        JsonObject saved = BooksRoutes.record(server, server.user(1001), "B1011", false);
        // The saved record must have follow 1 and version 3, with three pages.
        assertEquals(1, saved.getAsJsonObject("ubook").get("follow").getAsInt());
        assertEquals(3, saved.getAsJsonObject("ubook").get("version").getAsInt());
        assertEquals(3, saved.getAsJsonArray("upages").size());
        // Sums the local grades while checking each uploaded page against its local row.
        double stars = 0;
        for (JsonElement e : saved.getAsJsonArray("upages")) {
            JsonObject page = e.getAsJsonObject();
            EvaluationDataEntity local = dao().inquireData(1001, page.get("pageId").getAsString());
            assertEquals(local.getGrade(), page.get("star").getAsInt());
            assertEquals(local.getScore(), page.get("score").getAsInt());
            assertTrue(page.get("audioFile").getAsString().startsWith("audio/PictureBooks/B1011/" + local.getPagerid() + "/"));
            stars += local.getGrade();
        }
        // Grades 3 + 0 + 3 = 6, so the book's star is the average 6 / 3 = 2.0.
        assertEquals(6.0, stars, 0.001);
        assertEquals(stars / 3, saved.getAsJsonObject("ubook").get("star").getAsDouble(), 0.001);
        // each page's recording went to the object store under the key the record names
        for (JsonElement e : saved.getAsJsonArray("upages")) {
            String key = e.getAsJsonObject().get("audioFile").getAsString();
            // The key is audio/PictureBooks/<book>/<page>/ followed by the MD5 of "1001_<page>"
            // and .mp3.
            assertEquals(key, "audio/PictureBooks/B1011/" + e.getAsJsonObject().get("pageId").getAsString() + "/"
                    + MD5Encoder.encode("1001_" + e.getAsJsonObject().get("pageId").getAsString()) + ".mp3");
            // Uploads run on their own after the submit, so the test waits for each key.
            waitUntil("upload of " + key, () -> BooksRoutes.oss(server).containsKey(key));
            // The local recording for a page is named after the page id.
            File local = new File(BaseApplication.getApplication().getExternalFilesDir("") + "/UKidSchool/PictureBooks/audio/",
                    e.getAsJsonObject().get("pageId").getAsString() + ".mp3");
            assertTrue(local.length() > 0);
            // The stored object must match the local file byte for byte.
            assertTrue(Arrays.equals(Files.readAllBytes(local.toPath()), BooksRoutes.oss(server).get(key)));
        }

        // Confirming the share dialog opens the end page.
        dialogContaining("作品提交成功,快去分享吧！").findViewById(R.id.sure).performClick();
        Intent endPage = waitForStarted(reader, PictureBooksEndActivity.class);
        // The end page receives the same average, 2.0, as "start".
        assertEquals(stars / 3, endPage.getDoubleExtra("start", -1), 0.001);
        assertEquals("B1011", endPage.getStringExtra("bookId"));
    }

    @Test
    public void readingAPageAgainKeepsOneRowAndLeavesOtherUsersScores() throws Exception {
        Intent intent = download("B1011", 1);
        String pageId = BooksRoutes.book(server, "B1011").getAsJsonArray("pages").get(0).getAsJsonObject().get("id").getAsString();
        // Seeds another user's row for the same page, with the score 90 and grade 3 the assertions
        // below read back.
        dao().addData("AchievementSurface", 1002, "B1011", pageId, "other.mp3", 3, 1, 90);
        TurnViewPagerActivity reader = Robolectric.buildActivity(TurnViewPagerActivity.class, intent).setup().get();
        View record = reader.findViewById(R.id.paly_Record);
        View occlusion = reader.findViewById(R.id.occlusion);
        // Two takes on the first page by the same user.
        for (int take = 1; take <= 2; take++) {
            // the record button answers once the teacher's lead video (300 ms) has played
            waitUntil("take " + take + " recording", () -> {
                record.performClick();
                return occlusion.getVisibility() == View.VISIBLE;
            });
            // The occlusion goes once the take has been scored.
            waitUntil("take " + take + " scored", () -> occlusion.getVisibility() == View.GONE);
        }
        EvaluationDataEntity other = dao().inquireData(1002, pageId);
        assertNotNull(other);
        // A new take by 1001 must leave 1002's score and grade as seeded.
        assertEquals(90, other.getScore());
        assertEquals(3, other.getGrade());
        // Counted straight from SQLite: one row for user 1001 on this page, not one per take.
        assertEquals(1, DatabaseUtils.queryNumEntries(new DatabaseUtil(RuntimeEnvironment.getApplication()).getReadableDatabase(),
                "AchievementSurface", "userid=1001 and pagerid=?", new String[]{pageId}));
        // The single row counts both takes.
        assertEquals(2, dao().inquireData(1001, pageId).getGradesize());
    }

    @Test
    public void endPageShowsTheStarsTheRankingAndTheReportAndShares() throws Exception {
        // Set directly because this test opens the end page without passing through the theme and
        // the book.
        TurnUtils.name1 = "动物朋友 Animal Friends";
        TurnUtils.name2 = "My Cat";
        // "start" is the star average; "path" is the string "null", as the book list also sends
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureBooksEndActivity.class)
                .putExtra("bookId", "B1011").putExtra("start", 2.0).putExtra("path", "null").putExtra("type", false);
        PictureBooksEndActivity end = Robolectric.buildActivity(PictureBooksEndActivity.class, intent).setup().get();
        RecyclerView ranking = end.findViewById(R.id.recycler_view);
        waitUntil("ranking", () -> ranking.getAdapter() != null);
        layout(end);
        // Three readers in the seeded ranking plus a footer row.
        assertEquals(3 + 1, ranking.getAdapter().getItemCount()); // three readers and the footer
        View first = ranking.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("乐乐", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("Leo", ((TextView) first.findViewById(R.id.englist)).getText().toString());
        assertEquals("My Cat", ((TextView) end.findViewById(R.id.book_name)).getText().toString());
        assertEquals("小明", ((TextView) end.findViewById(R.id.chinese_name)).getText().toString());
        // An average of 2.0 lights the second star but not the third.
        assertTrue(lit(stars(end.getWindow().getDecorView(), R.id.start2)));
        assertFalse(lit(stars(end.getWindow().getDecorView(), R.id.start3)));
        assertEquals(View.GONE, end.findViewById(R.id.user_start3).getVisibility());

        // no read-along yet: no report
        end.findViewById(R.id.play).performClick();
        // With no kept work, the report button shows a dialog instead of the report.
        waitUntil("no-report dialog", () -> dialogContaining("您还未完成绘本测评") != null);

        // a reader's work opens as a page
        first.findViewById(R.id.play_this).performClick();
        Intent work = waitForStarted(end, WebShareActivity.class);
        // A reader's work page is addressed by the book and that reader's user id, here 2001.
        assertEquals(server.baseUrl() + "picturebooks/work?bookId=B1011&userId=2001", work.getStringExtra("url"));

        // sharing asks the server for the text and opens the share panel
        end.findViewById(R.id.share).performClick();
        // The share text comes from the server first, so the test waits for the popup to show.
        waitUntil("share panel", () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });

        // once a work is kept, the report opens
        JsonObject record = BooksRoutes.record(server, server.user(1001), "B1011", true);
        // Follow 1 in the server's record makes the work count as kept for the next tap.
        record.getAsJsonObject("ubook").addProperty("follow", 1);
        end.findViewById(R.id.play).performClick();
        Intent report = waitForStarted(end, WebShareActivity.class);
        // The report URL names the logged-in user, 1001.
        assertEquals(server.baseUrl() + "picturebooks/report?bookId=B1011&userId=1001", report.getStringExtra("url"));
        WebShareActivity page = Robolectric.buildActivity(WebShareActivity.class, report).setup().get();
        // The web page loads exactly the URL it received.
        assertEquals(report.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.web_share_webview)).getLastLoadedUrl());

        // replay from the end page downloads the book again for reading along
        end.findViewById(R.id.play1).performClick();
        Intent again = waitForStarted(end, TestActivity.class);
        // Replay restarts the download screen in read-along mode.
        assertEquals(1, again.getIntExtra("type", -1));
    }

    @Test
    public void myReadingNeedsAKeptWorkAndTheRightBookShowsItsOwnStars() throws Exception {
        // the right book of the first row (B1012) has a kept work, the left one (B1011) none
        JsonObject record = BooksRoutes.record(server, server.user(1001), "B1012", true);
        // A star of 3.0 and follow 1 on the server make B1012 show a kept work.
        record.getAsJsonObject("ubook").addProperty("star", 3.0);
        record.getAsJsonObject("ubook").addProperty("follow", 1);
        Intent animals = new Intent(RuntimeEnvironment.getApplication(), BookChapterActivity.class).putExtra("bookId", "T101");
        BookChapterActivity chapter = Robolectric.buildActivity(BookChapterActivity.class, animals).setup().get();
        RecyclerView list = chapter.findViewById(R.id.recyclerView);
        waitUntil("books", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(chapter);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The right book's third star is lit from its 3.0, while the left book stays unlit.
        assertTrue(lit(stars(row, R.id.right_start3)));
        assertFalse(lit(stars(row, R.id.lift_start1)));
        // The "my reading" icon depends on whether the book has a kept work.
        assertEquals(R.drawable.bofang_da, shadowOf(((ImageView) row.findViewById(R.id.right_play_my)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.zijidu, shadowOf(((ImageView) row.findViewById(R.id.lift_play_my)).getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.lift_play_my).performClick();
        idle();
        // Without a kept work, tapping shows the no-report dialog.
        assertNotNull(dialogContaining("您还未完成绘本测评"));
        // Drains every started intent and checks that none of them opened the end page;
        // getNextStartedActivity removes each one it returns.
        for (Intent next; (next = shadowOf(chapter).getNextStartedActivity()) != null; ) {
            // Intents without a component are compared as null, so they never match.
            assertFalse(next.toString(), PictureBooksEndActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        }

        row.findViewById(R.id.right_play_my).performClick();
        // With a kept work, the end page opens for that book.
        Intent end = waitForStarted(chapter, PictureBooksEndActivity.class);
        assertEquals("B1012", end.getStringExtra("bookId"));
        // The end page receives the server's star, 3.0.
        assertEquals(3.0, end.getDoubleExtra("start", 0), 0.001);
        assertEquals("null", end.getStringExtra("path"));
    }

    @Test
    public void readingSettingsAreKeptForTheReader() throws Exception {
        Intent animals = new Intent(RuntimeEnvironment.getApplication(), BookChapterActivity.class).putExtra("bookId", "T101");
        BookChapterActivity chapter = Robolectric.buildActivity(BookChapterActivity.class, animals).setup().get();
        // Opens the read-along settings dialog.
        chapter.findViewById(R.id.set_up).performClick();
        idle();
        Dialog settings = dialogContaining("跟读设置");
        android.widget.CheckBox lead = settings.findViewById(R.id.set_up_read);
        // The lead video is on at first.
        assertTrue(lead.isChecked());
        lead.performClick();
        // The setting is kept as the string "false" under "is_read".
        assertEquals("false", SPUtil.getStringExtra(chapter, "is_read", ""));
        settings.findViewById(R.id.set_up_close).performClick();
        assertFalse(settings.isShowing());

        // with the lead video off, a read-along page can be recorded at once
        Intent intent = download("B1021", 1);
        // B1021 is downloaded only after the setting changed, so the reader sees it.
        TurnViewPagerActivity reader = Robolectric.buildActivity(TurnViewPagerActivity.class, intent).setup().get();
        reader.findViewById(R.id.paly_Record).performClick();
        idle();
        // No toast means the tap was not refused while waiting for a lead video.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The recording animation shows at once.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.donghua).getVisibility());

        // a second tap ends the recording; its end (scores, sounds) runs here, not in a later test
        reader.findViewById(R.id.paly_Record).performClick();
        // Reads the reader's private field _oe by reflection; the test treats its return to null
        // as the end of the recording.
        java.lang.reflect.Field session = TurnViewPagerActivity.class.getDeclaredField("_oe");
        session.setAccessible(true);
        // Waiting here keeps that end from running in a later test.
        waitUntil("recording ended", () -> session.get(reader) == null);
    }
}
