/*
 * Drives the signed-in user's mine tab, and the screens reachable from it, under Robolectric
 * against a StubServer that is started once for the whole class. Before each test, user 1001 is
 * signed in and the static update flag is cleared. A test that needs another user signs in again
 * over that. Each test builds an activity, acts on its views, then polls with waitUntil until the
 * screen or the server's JSON state shows the result, because the app's requests finish off the
 * main thread. A test that replaces a server route puts the normal routes back with
 * MineRoutes.register when it ends.
 */
package com.example.administrator.crossingschool.mallmine;

import static com.example.administrator.crossingschool.TestSupport.click;
import static com.example.administrator.crossingschool.TestSupport.clickInDialog;
import static com.example.administrator.crossingschool.TestSupport.dialogWith;
import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.layout;
import static com.example.administrator.crossingschool.TestSupport.text;
import static com.example.administrator.crossingschool.TestSupport.textView;
import static com.example.administrator.crossingschool.TestSupport.waitForStarted;
import static com.example.administrator.crossingschool.TestSupport.waitUntil;
import static com.example.administrator.crossingschool.mallmine.MallMineSupport.login;
import static com.example.administrator.crossingschool.mallmine.MallMineSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.example.administrator.crossingschool.ui.activity.AllAgreementActivity;
import com.example.administrator.crossingschool.ui.activity.LoginActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.MemberActivity;
import com.example.administrator.crossingschool.ui.activity.StartActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.AboutActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.FeedbackActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.InvitationActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.MyOrdersActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.NewsActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.PersonalCenterActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.SettingActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.SuggestionActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.ChangePhoneNumberActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.UpdataNameActivity;
import com.example.administrator.crossingschool.util.CheckVsnDelegat;
import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.JsonArray;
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
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.MineRoutes;
import stubserver.StubServer;

/**
 * The mine tab and its screens, as a signed-in user reaches them, against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Shared by every test in the class; created in startServer and stopped in stopServer.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Tests never hard-code the port; they reach the server only through its URL helpers and
        // the sign-in helper.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        // Signs in user 1001 before each test; a test that needs another user calls login again,
        // which overrides this one.
        login(server, 1001);
        // isUpdate is static, so a true value left by the newer-version test would carry into
        // later tests in the same run; resetting it keeps the settings red dot and the version
        // check at "no update".
        CheckVsnDelegat.isUpdate = false;
    }

    /**
     * The arrays read from this object (logs, feedback, cancellations) are polled for their size
     * after the request is sent, so the tests rely on the server adding to the same objects it
     * hands out here.
     */
    private JsonObject mine() {
        return server.data("mine");
    }

    /** The mine tab's own views (the home tab has ids of the same names). */
    private static View mineView(MainActivity main) {
        // Searches the fragments that are attached now and returns the first mine fragment's root
        // view; returns null while that fragment has not been added yet.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.example.administrator.crossingschool.ui.fragment.FragmentMine) return f.getView();
        }
        return null;
    }

    private MainActivity mineTab(String name) throws Exception {
        // setup() runs create, start and resume; idle() then runs whatever those steps posted
        // before the tab is switched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((BottomNavigationView) main.findViewById(R.id.bnv)).setSelectedItemId(R.id.mine);
        // The name view is filled only after the profile reply arrives, so a matching name shows
        // that the tab has loaded this user's data.
        waitUntil("mine tab", () -> name.equals(((TextView) mineView(main).findViewById(R.id.mine_name)).getText().toString()));
        return main;
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsScreens() throws Exception {
        // On the stub, user 1001's display name is 小明.
        MainActivity main = mineTab("小明");
        assertEquals("启蒙二级", ((TextView) mineView(main).findViewById(R.id.tv_level_name)).getText().toString());
        assertEquals("我的U币", ((TextView) mineView(main).findViewById(R.id.mine_credit)).getText().toString());
        // A member far from the end date is offered neither joining nor renewing.
        View mine = mineView(main);
        // The sleep lets the membership reply arrive, and idle() then runs the UI update it
        // posted, so the GONE checks below see the state after the reply rather than before it.
        Thread.sleep(300);
        idle();
        assertEquals(View.GONE, mine.findViewById(R.id.tv_continue_member).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_join_member).getVisibility());

        // Each click starts another screen while main stays resumed, so the mine tab's views can
        // still be clicked for the next step.
        click(mineView(main).findViewById(R.id.mine_order));
        waitForStarted(main, MyOrdersActivity.class);
        click(mineView(main).findViewById(R.id.mine_news));
        waitForStarted(main, NewsActivity.class);
        click(mineView(main).findViewById(R.id.mine_header));
        waitForStarted(main, PersonalCenterActivity.class);
        // Customer service goes through WeChat, which is not installed here.
        click(mineView(main).findViewById(R.id.mine_feedback));
        // The customer-service button shows this toast because the app it needs is absent in the
        // test environment.
        assertEquals("请将微信更至最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renewButtonShowsTheAccountThenTheMemberScreen() throws Exception {
        // Switches to user 1002, whose membership has already ended according to the dialog text
        // below, so the renew button must appear and the join button must stay hidden.
        login(server, 1002);
        MainActivity main = mineTab("小红");
        View mine = mineView(main);
        waitUntil("renew button", () -> mine.findViewById(R.id.tv_continue_member).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_join_member).getVisibility());
        click(mine.findViewById(R.id.tv_continue_member));
        // The wait is on the name line only; the account line and the expiry line are checked
        // right after, since they belong to the same dialog.
        waitUntil("account dialog", () -> dialogWith("中文名：小红") != null);
        assertNotNull(dialogWith("账号：13800000002"));
        assertNotNull(dialogWith("会员，已于2024-01-01到期"));
        clickInDialog("确认续费");
        // waitForStarted returns the started Intent, so the extra handed to the member screen can
        // be checked.
        Intent member = waitForStarted(main, MemberActivity.class);
        assertEquals("member", member.getStringExtra("TYPE"));
    }

    @Test
    public void signOutReturnsToLoginAndARestartShowsLogin() throws Exception {
        MainActivity main = mineTab("小明");
        click(mineView(main).findViewById(R.id.login_text_sign));
        // Signing out asks for confirmation first; only "确定" goes on to the login screen.
        clickInDialog("确定");
        waitForStarted(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        // Signing out clears user_id to 0 but keeps user_mobile, which the login screen later uses
        // to fill in the phone field.
        assertEquals(0, SPUtil.getIntExtra(app, "user_id", 0));
        assertEquals("13800000001", SPUtil.getStringExtra(app, "user_mobile", ""));

        // Sets first_start in preferences before StartActivity is launched with the launcher
        // intent.
        SPUtil.putBooleanExtra(app, "first_start", false, true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Moves the main looper's clock forward two seconds so that StartActivity's delayed steps
        // run and it starts its next screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitForStarted(start, LoginActivity.class);
        // Robolectric records started activities without creating them, so LoginActivity is built
        // here to check the prefilled phone number.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.login_edit_phone)).getText().toString());
    }

    @Test
    public void personalCenterChangesBirthdayAndEnglishName() throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // Both the English name and the birthday come from the stub's profile for user 1001.
        waitUntil("profile", () -> "Tom".equals(text(center, R.id.per_enName)));
        assertEquals("2015-06-01", text(center, R.id.per_birthday));

        click(center.findViewById(R.id.per_birthday_layout));
        // The picker is a private field that the click fills in, so it is read by reflection after
        // the click and not before.
        Field picker = PersonalCenterActivity.class.getDeclaredField("pvCustomTime");
        picker.setAccessible(true);
        TimePickerView time = (TimePickerView) picker.get(center);
        Calendar date = Calendar.getInstance();
        // The date is eight calendar years before the current year, so the expected age text is 8岁
        // in whichever year the test runs.
        date.set(Calendar.getInstance().get(Calendar.YEAR) - 8, Calendar.AUGUST, 8);
        time.setDate(date);
        click(time.getDialog().findViewById(R.id.tv_finish));
        // Built from the same Calendar's year, in the year-month-day form the screen shows.
        String birthday = (date.get(Calendar.YEAR)) + "-08-08";
        assertEquals(birthday, text(center, R.id.per_birthday));
        // The screen updates before the server does, so the server's copy is awaited separately.
        waitUntil("birthday on the server", () -> birthday.equals(server.user(1001).get("birthday").getAsString()));
        waitUntil("age shown", () -> "8岁".equals(text(center, R.id.per_age)));

        click(center.findViewById(R.id.per_enName_layout));
        Intent rename = waitForStarted(center, UpdataNameActivity.class);
        assertEquals("英文名", rename.getStringExtra("title"));
        assertEquals("Tom", rename.getStringExtra("name"));
        // The rename screen is built with the Intent that PersonalCenterActivity started, so it
        // receives the same title and name extras.
        UpdataNameActivity name = Robolectric.buildActivity(UpdataNameActivity.class, rename).setup().get();
        ((EditText) name.findViewById(R.id.update_edit)).setText("Jack");
        click(name.findViewById(R.id.update_text_save));
        waitUntil("name on the server", () -> "Jack".equals(server.user(1001).get("englishName").getAsString()));
        // The screen finishes only after the save succeeds, so this wait comes after the server
        // check.
        waitUntil("rename screen closes", name::isFinishing);
    }

    @Test
    public void englishNameMustBeLetters() throws Exception {
        // The Intent is built by hand with the extras that PersonalCenterActivity passes, so the
        // check runs without going through the profile screen.
        Intent rename = new Intent(RuntimeEnvironment.getApplication(), UpdataNameActivity.class)
                .putExtra("title", "英文名").putExtra("name", "Tom");
        UpdataNameActivity name = Robolectric.buildActivity(UpdataNameActivity.class, rename).setup().get();
        ((EditText) name.findViewById(R.id.update_edit)).setText("汤姆");
        click(name.findViewById(R.id.update_text_save));
        assertEquals("请输入正确的英文名", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        assertEquals("Tom", server.user(1001).get("englishName").getAsString());
    }

    @Test
    public void accountCancellationIsAppliedForAndWithdrawn() throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // The label starts as "账号注销" only once the cancellation query has answered "not applied".
        waitUntil("cancellation state", () -> "账号注销".equals(text(center, R.id.cancellation_text)));
        click(center.findViewById(R.id.cancellation_text));
        clickInDialog("确定");
        waitUntil("applied", () -> "取消注销".equals(text(center, R.id.cancellation_text)));
        // Applying adds one entry to the server's cancellations. The second click below withdraws
        // it without a confirmation dialog.
        assertEquals(1, mine().getAsJsonArray("cancellations").size());
        click(center.findViewById(R.id.cancellation_text));
        waitUntil("withdrawn", () -> "账号注销".equals(text(center, R.id.cancellation_text)));
        assertEquals(0, mine().getAsJsonArray("cancellations").size());
    }

    @Test
    public void cancellationTappedBeforeTheQueryAnswersWaitsForIt() throws Exception {
        // The latch holds the query's reply for up to ten seconds, so the click below happens
        // while the query is still waiting for an answer.
        CountDownLatch answer = new CountDownLatch(1);
        server.route("/app/user/queryCancellation", req -> {
            answer.await(10, TimeUnit.SECONDS);
            // A fail reply with code "1" is the "not applied" answer, the same state as at the
            // start of the previous test.
            return StubServer.fail("1", "未申请注销");
        });
        try {
            PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
            click(center.findViewById(R.id.cancellation_text));
            // Releases the reply after the click. The outcome must be the plain "not applied"
            // label with no cancellation created, so the early click must not have sent an
            // application.
            answer.countDown();
            waitUntil("cancellation state", () -> "账号注销".equals(text(center, R.id.cancellation_text)));
            assertEquals(0, mine().getAsJsonArray("cancellations").size());
        } finally {
            // Counting down again in finally unblocks the server's handler if the test fails
            // before the earlier countDown. The next line then restores the routes that route()
            // replaced.
            answer.countDown();
            MineRoutes.register(server);
        }
    }

    /** The log folder MainActivity's start gave ZegoLogHelper (a static, so the first one made), emptied. */
    private static File emptyLogFolder() throws Exception {
        // Creates the helper if no screen has done so yet. PATH_LOGCAT is a private static field,
        // so it is read with get(null).
        ZegoLogHelper.getInstance(RuntimeEnvironment.getApplication());
        Field folder = ZegoLogHelper.class.getDeclaredField("PATH_LOGCAT");
        folder.setAccessible(true);
        File logDir = new File((String) folder.get(null));
        logDir.mkdirs();
        // Earlier screens of this run may have left their logs.
        File[] earlier = logDir.listFiles();
        // listFiles returns null if the path is not a directory. Only files at the folder's top
        // level are deleted.
        if (earlier != null) for (File f : earlier) f.delete();
        return logDir;
    }

    @Test
    public void settingsClearTheCacheAndUploadTheLogFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 4096-byte file in the Media folder under the external files directory acts as cached
        // data that clearing the cache must delete.
        File media = new File(app.getExternalFilesDir(""), "Media");
        media.mkdirs();
        File cached = new File(media, "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        File logDir = emptyLogFolder();
        File log = new File(logDir, "2024-03-20.txt");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("socket connected\n".getBytes(StandardCharsets.UTF_8));
        }

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        // The version label is formed from the app's version name.
        assertEquals("版本 V3.7.2", text(settings, R.id.version_text));
        click(settings.findViewById(R.id.clear_cache_layout));
        clickInDialog("确定");
        assertFalse(cached.exists());

        // On the settings screen, the view with id mine_news is the log-upload entry.
        click(settings.findViewById(R.id.mine_news));
        JsonArray logs = mine().getAsJsonArray("logs");
        waitUntil("log on the server", () -> logs.size() == 1);
        // Each upload is stored with the param "androidAppLog" and the text of the file as its
        // content.
        assertEquals("androidAppLog", logs.get(0).getAsJsonObject().get("param").getAsString());
        assertTrue(logs.get(0).getAsJsonObject().get("content").getAsString().contains("socket connected"));
        // The file is deleted after it has been sent, so it is not sent again.
        waitUntil("sent log file removed", () -> !log.exists());

        click(settings.findViewById(R.id.version_layout));
        // With the server's unchanged latest version, the version check answers that the app is up
        // to date.
        assertNotNull(dialogWith("已是最新版本"));
    }

    @Test
    public void uploadingAnEmptyLogFolderClosesTheDialog() throws Exception {
        emptyLogFolder();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.mine_news));
        // The click opens a loading dialog even when there is nothing to send. It has to close on
        // its own, and no log reaches the server.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        waitUntil("loading dialog closed", () -> !loading.isShowing());
        assertEquals(0, mine().getAsJsonArray("logs").size());
    }

    @Test
    public void aSecondUploadSendsTheNewLog() throws Exception {
        File logDir = emptyLogFolder();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        JsonArray logs = mine().getAsJsonArray("logs");
        File first = new File(logDir, "2024-03-20.txt");
        Files.write(first.toPath(), "first upload\n".getBytes(StandardCharsets.UTF_8));
        click(settings.findViewById(R.id.mine_news));
        waitUntil("first log on the server", () -> logs.size() == 1);
        // The first file is deleted after it is sent, so the second upload finds only the file
        // written next.
        waitUntil("first log removed", () -> !first.exists());

        Files.write(new File(logDir, "2024-03-21.txt").toPath(), "second upload\n".getBytes(StandardCharsets.UTF_8));
        click(settings.findViewById(R.id.mine_news));
        waitUntil("second log on the server", () -> logs.size() == 2);
        // The second upload appends a new entry rather than replacing the first, so its text is
        // checked at index 1.
        assertTrue(logs.get(1).getAsJsonObject().get("content").getAsString().contains("second upload"));
    }

    @Test
    public void aNewerVersionIsOfferedAtStartAndMarkedInSettings() throws Exception {
        // Raises the server's latest version name above the app's own, so the start-up check finds
        // an update.
        mine().getAsJsonObject("latestVersion").addProperty("versionName", "3.8.0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog text joins the new version name with the server's release notes.
        waitUntil("update dialog", () -> dialogWith("发现新版本 V3.8.0\n修复已知问题") != null);
        assertTrue(CheckVsnDelegat.isUpdate);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The red dot on settings follows the static isUpdate flag that the start-up check set.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.update_red_image).getVisibility());
    }

    @Test
    public void aboutShowsTheTextAndOpensAnAgreement() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitUntil("about text", () -> text(about, R.id.about_content).startsWith("学院致力于"));
        assertEquals("客服电话：400-000-0000 (周一至周五 9:00-18:00)", text(about, R.id.about_phone));
        // A one-element array lets the lambda pass out the Intent it found.
        Intent[] page = new Intent[1];
        waitUntil("agreement addresses", () -> {
            // The click is repeated inside the wait because it starts nothing until the agreement
            // addresses have arrived from the server.
            click(about.findViewById(R.id.login_agreement1));
            Intent next = shadowOf(about).getNextStartedActivity();
            page[0] = next;
            return next != null;
        });
        assertEquals(AllAgreementActivity.class.getName(), page[0].getComponent().getClassName());
        String url = page[0].getStringExtra("url");
        // The agreement address is the server's base URL joined with a relative path.
        assertEquals(server.baseUrl() + "agreement/privacy.html", url);
        AllAgreementActivity agreement = Robolectric.buildActivity(AllAgreementActivity.class, page[0]).setup().get();
        WebView web = agreement.findViewById(R.id.agreement_content);
        // The agreement screen loads the exact address it was given into its WebView.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void invitationsListTheInvitedFriends() throws Exception {
        InvitationActivity invite = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        waitUntil("friends", () -> {
            // Forcing measure and layout makes the list bind its rows, so the names can be found
            // as text views.
            layout(invite);
            return textView(invite, "小刚") != null && textView(invite, "小美") != null;
        });
        assertEquals("您已成功邀请2位好友", text(invite, R.id.tv_invited_num));
    }

    @Test
    public void newsListsTheMessagesNewestFirst() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitUntil("messages", () -> {
            layout(news);
            return textView(news, "学分到账") != null && textView(news, "欢迎加入") != null;
        });
        // row() returns the list row that holds the text, and comparing the rows' tops shows which
        // message is listed first.
        assertTrue(row(textView(news, "学分到账")).getTop() < row(textView(news, "欢迎加入")).getTop());
    }

    @Test
    public void aSuggestionIsSentAndStored() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // On the settings screen, mine_feedback opens the help screen, and from there
        // tv_to_feedback opens the feedback form.
        click(settings.findViewById(R.id.mine_feedback));
        Intent help = waitForStarted(settings, SuggestionActivity.class);
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class, help).setup().get();
        click(suggestion.findViewById(R.id.tv_to_feedback));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                waitForStarted(suggestion, FeedbackActivity.class)).setup().get();
        // The contact field is filled in beforehand with the signed-in user's mobile number.
        assertEquals("13800000001", ((EditText) feedback.findViewById(R.id.feed_contract)).getText().toString());

        click(feedback.findViewById(R.id.feed_submit));
        // Submitting with empty content is refused with a toast and sends nothing.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feed_content)).setText("希望增加夜间模式");
        click(feedback.findViewById(R.id.feed_submit));
        JsonArray stored = mine().getAsJsonArray("feedback");
        waitUntil("feedback stored", () -> stored.size() == 1);
        assertEquals("希望增加夜间模式", stored.get(0).getAsJsonObject().get("content").getAsString());
        // The server stores the sender's user id along with the text.
        assertEquals(1001, stored.get(0).getAsJsonObject().get("userId").getAsInt());
        waitUntil("feedback screen closes", feedback::isFinishing);
    }

    @Test
    public void headPictureFromTheAlbumIsUploadedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the storage permission granted, the album path goes on without a permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The decoded PNG bytes are written into the app's Pictures folder and later compared byte
        // for byte with what the server serves back.
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            out.write(png);
        }
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitUntil("profile", () -> "Tom".equals(text(center, R.id.per_enName)));
        click(center.findViewById(R.id.per_header_layout));
        clickInDialog("从相册选择");
        // Choosing the album opens a list dialog of pictures; the test waits until that dialog is
        // showing before it picks the first item.
        waitUntil("album", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The server stores the head picture under a path that starts with the user's id.
        waitUntil("head picture saved", () -> server.user(1001).get("picImg").getAsString().startsWith("/image/avatar/1001_"));
        String path = server.user(1001).get("picImg").getAsString();
        // The server serves the stored picture back.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.appUrl() + path.substring(1)).openConnection();
        java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
        try (java.io.InputStream in = c.getInputStream()) {
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) got.write(buf, 0, n);
        }
        assertTrue(java.util.Arrays.equals(png, got.toByteArray()));
    }

    @Test
    public void passwordLoginOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the saved login so that the login screen starts signed out.
        SPUtil.exit(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen from code login to password entry.
        click(login.findViewById(R.id.tv_password_login));
        ((EditText) login.findViewById(R.id.login_edit_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_edit_password)).setText("000000");
        click(login.findViewById(R.id.login_text_sign));
        // A wrong password gets a refusal dialog, which has to be dismissed before the next try.
        waitUntil("refusal", () -> dialogWith("账号或密码错误") != null);
        clickInDialog("确定");

        ((EditText) login.findViewById(R.id.login_edit_password)).setText("123456");
        click(login.findViewById(R.id.login_text_sign));
        waitForStarted(login, MainActivity.class);
        assertEquals(1001, SPUtil.getIntExtra(app, "user_id", 0));
        // After sign-in, the stored token equals the one the server holds for the user, and the
        // membership flag is stored as "yes".
        assertEquals(server.user(1001).get("token").getAsString(), SPUtil.getStringExtra(app, "user_token", ""));
        assertEquals("yes", SPUtil.getStringExtra(app, "user_hasmember", ""));
    }

    @Test
    public void passwordChangeNeedsTheSmsCode() throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        click(center.findViewById(R.id.ll_change_password));
        com.example.administrator.crossingschool.ui.activity.myactivity.ChangePasswordActivity change = Robolectric.buildActivity(
                com.example.administrator.crossingschool.ui.activity.myactivity.ChangePasswordActivity.class,
                waitForStarted(center, com.example.administrator.crossingschool.ui.activity.myactivity.ChangePasswordActivity.class)).setup().get();
        // The screen shows the signed-in user's mobile number.
        assertEquals("13800000001", text(change, R.id.tv_phone_number));
        click(change.findViewById(R.id.login_text_code));
        // smsCodes is keyed by mobile number, so the code that was sent can be read back from the
        // server.
        waitUntil("code sent", () -> server.smsCodes.containsKey("13800000001"));
        // Sending a code shows a dialog, which is dismissed here before the form is filled in.
        clickInDialog("确定");
        String code = server.smsCodes.get("13800000001");
        // Picks a code that is sure to differ from the real one: if the real code is 000000,
        // 111111 is used instead.
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) change.findViewById(R.id.et_verify_code)).setText(wrong);
        ((EditText) change.findViewById(R.id.et_password_1)).setText("abc12345");
        ((EditText) change.findViewById(R.id.et_password_2)).setText("abc12345");
        click(change.findViewById(R.id.tv_submit_change_password));
        waitUntil("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the password on the server still has its old value.
        assertEquals("123456", server.user(1001).get("password").getAsString());

        ((EditText) change.findViewById(R.id.et_verify_code)).setText(code);
        click(change.findViewById(R.id.tv_submit_change_password));
        waitUntil("password changed", () -> "abc12345".equals(server.user(1001).get("password").getAsString()));
        waitUntil("screen closes", change::isFinishing);
    }

    @Test
    public void phoneChangeNeedsACodeForEachNumber() throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        click(center.findViewById(R.id.ll_change_phone));
        ChangePhoneNumberActivity change = Robolectric.buildActivity(ChangePhoneNumberActivity.class,
                waitForStarted(center, ChangePhoneNumberActivity.class)).setup().get();
        assertEquals("13800000001", text(change, R.id.tv_phone_number));
        // One code is sent to the old number and another to the new one, and each send shows a
        // dialog that is dismissed before going on.
        click(change.findViewById(R.id.login_text_code_old));
        waitUntil("old code sent", () -> server.smsCodes.containsKey("13800000001"));
        clickInDialog("确定");
        ((EditText) change.findViewById(R.id.et_new_phone)).setText("13900000009");
        click(change.findViewById(R.id.login_text_code_new));
        waitUntil("new code sent", () -> server.smsCodes.containsKey("13900000009"));
        clickInDialog("确定");
        ((EditText) change.findViewById(R.id.et_old_verify_code)).setText(server.smsCodes.get("13800000001"));
        ((EditText) change.findViewById(R.id.et_new_verify_code)).setText(server.smsCodes.get("13900000009"));
        // This screen's submit button also uses the id tv_submit_change_password.
        click(change.findViewById(R.id.tv_submit_change_password));
        waitUntil("number changed", () -> "13900000009".equals(server.user(1001).get("mobile").getAsString()));
        waitUntil("screen closes", change::isFinishing);
        // Besides the server record, the locally saved mobile number is updated to the new one.
        assertEquals("13900000009", SPUtil.getStringExtra(RuntimeEnvironment.getApplication(), "user_mobile", ""));
    }
}
