/*
 * Tests MainActivity for user 1002, who is signed in as a returning device. Before each test,
 * signIn resets that user's server record: the token and a closed U-World. main() launches the
 * activity and settles, shownFragment reports the fragment visible in the container, and tab
 * clicks a bottom-navigation item. The tests cover the tab switching, the level panel opened by
 * re-selecting the course tab, and U-World gating for non-members. They also cover leaving by
 * pressing back twice, a membership reminder shown once a day, resending unsent watch time, the
 * start-up advertisement and the task dialog.
 */
package com.example.administrator.crossingschool.start;

import static com.example.administrator.crossingschool.TestSupport.pointAt;
import static com.example.administrator.crossingschool.start.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.my.Dialog.NewTaskDialog;
import com.example.administrator.crossingschool.ui.activity.myactivity.AdvertisementWebActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.fragment.FragmentClazz;
import com.example.administrator.crossingschool.ui.fragment.FragmentHome;
import com.example.administrator.crossingschool.ui.fragment.FragmentMall;
import com.example.administrator.crossingschool.ui.fragment.FragmentMine;
import com.example.administrator.crossingschool.ui.fragment.FragmentSchool;
import com.example.administrator.crossingschool.ui.fragment.FragmentThemeCourse;
import com.example.administrator.crossingschool.util.EventBusMsg;
import com.example.administrator.crossingschool.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The main screen's tabs, back to exit, and its start-up work. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** ButterKnife re-enables clicks by a post: let it run before the next test. */
    @After
    public void idleAfterTest() {
        settle();
        // After each test a "Socket" message is posted on the default EventBus. StartRoutingTest
        // and PerfectInfoTest post the same message after opening the main screen.
        EventBus.getDefault().post(new EventBusMsg("Socket", "test end"));
    }

    @Before
    public void signIn() {
        pointAt(server);
        returningDevice();
        JsonObject u = server.user(1002);
        u.addProperty("token", "token-main");
        // Setting this to false on every run also undoes the true that
        // whereUWorldIsOpenANonMemberIsToldSo writes into the shared server record.
        u.addProperty("uworldOpen", false);
        signedIn(server, 1002);
    }

    private static MainActivity main() {
        MainActivity main = launch(MainActivity.class, new Intent()).get();
        settle();
        return main;
    }

    /**
     * Returns the class of the first fragment in the container that is added and not hidden, or
     * null if there is none. The hidden check is needed because fragments of tabs that are not
     * selected can still be added.
     */
    private static Class<?> shownFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_container) return f.getClass();
        }
        return null;
    }

    private static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        settle();
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = main();
        BottomNavigationView bnv = main.findViewById(R.id.bnv);
        // Menu index 3 is titled for U-World. With U-World closed for this user, that tab still
        // opens the mall, which appears only after later work, hence waitFor.
        assertEquals("U世界", bnv.getMenu().getItem(3).getTitle().toString());
        assertEquals(FragmentHome.class, shownFragment(main));
        tab(main, R.id.course);
        assertEquals(FragmentSchool.class, shownFragment(main));
        tab(main, R.id.clazz);
        assertEquals(FragmentClazz.class, shownFragment(main));
        // U-World is not open to this user, so tab 3 is the mall.
        tab(main, R.id.mall);
        assertTrue(waitFor(() -> shownFragment(main) == FragmentMall.class));
        tab(main, R.id.mine);
        assertEquals(FragmentMine.class, shownFragment(main));
        tab(main, R.id.home);
        assertEquals(FragmentHome.class, shownFragment(main));
        // Checks that the menu's checked item follows the tab chosen last, and not just the
        // fragment shown.
        assertTrue(bnv.getMenu().findItem(R.id.home).isChecked());
    }

    @Test
    public void reselectingTheCourseTabOpensTheLevelPanel() {
        MainActivity main = main();
        View panel = main.findViewById(R.id.level_layout);
        tab(main, R.id.course);
        assertEquals(View.GONE, panel.getVisibility());
        RecyclerView themes = main.findViewById(R.id.themeCourseRecycle);
        assertTrue(waitFor(() -> themes.getAdapter() != null));
        // The current adapter is kept so the test can later prove that choosing a level installs a
        // new one.
        RecyclerView.Adapter<?> before = themes.getAdapter();
        // Clicking the course tab while it is already selected is what opens the level panel.
        tab(main, R.id.course);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView levels = main.findViewById(R.id.level_recycle);
        // More than one row must be present because row 1 is clicked below. Row 0 holds the first
        // level's name.
        assertTrue(waitFor(() -> levels.getChildCount() > 1));
        assertEquals("启蒙一级", ((TextView) levels.getChildAt(0).findViewById(R.id.tv_level_name)).getText().toString());
        levels.getChildAt(1).performClick();
        settle();
        assertEquals(View.GONE, panel.getVisibility());
        // Choosing a level closes the panel and swaps in a new theme adapter once the course data
        // loads.
        assertTrue(waitFor(() -> themes.getAdapter() != before));
        // An open panel closes when another tab is chosen.
        tab(main, R.id.course);
        assertEquals(View.VISIBLE, panel.getVisibility());
        tab(main, R.id.clazz);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void whereUWorldIsOpenANonMemberIsToldSo() {
        // Writes to the shared record. The next signIn sets it back to false.
        server.user(1002).addProperty("uworldOpen", true);
        MainActivity main = main();
        tab(main, R.id.mall);
        assertTrue(waitFor(() -> "您还不是会员哦！".equals(ShadowToast.getTextOfLatestToast())));
        // A non-member who taps the U-World tab gets only a toast, and the home fragment stays
        // shown.
        assertEquals(FragmentHome.class, shownFragment(main));
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = main();
        // The first back press only shows a toast. The second press finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Counts every dialog shown so far whose message starts with the membership-expiry text. A
     * second reminder from a later launch would therefore make the count 2.
     */
    private static int reminders() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(R.id.message);
            if (message != null && message.getText().toString().startsWith("您的会员已于2024-01-01到期")) n++;
        }
        return n;
    }

    @Test
    public void theMembershipReminderShowsOnceADay() {
        main();
        assertTrue(waitFor(() -> reminders() == 1));
        // The stored day equals today's date from Utils. When the second launch sees it, no
        // further reminder is shown, so the count stays at 1.
        assertEquals(Utils.getCurrentDate(), getString("member_warning_record"));
        main();
        settle();
        assertEquals(1, reminders());
    }

    @Test
    public void unsentWatchTimeIsSentAtStart() {
        // The saved record is marked submit false, for user 1002 with playTime 120. At start the
        // main screen sends it and rewrites the record with submit true. The server's last
        // creditHistory entry must then carry that user and playTime.
        putString("timer_record", "{\"submit\":false,\"userId\":1002,\"courseId\":201,\"kpointId\":2011,"
                + "\"playTime\":120,\"totalPlayTime\":300,\"playType\":1}");
        main();
        assertTrue(waitFor(() -> getString("timer_record").contains("\"submit\":true")));
        JsonArray history = server.<JsonObject>data("school").getAsJsonArray("creditHistory");
        JsonObject last = history.get(history.size() - 1).getAsJsonObject();
        assertEquals(1002, last.get("userId").getAsInt());
        assertEquals(120, last.get("playTime").getAsInt());
    }

    @Test
    public void theStartUpAdvertisementOpensAndCloses() {
        // The advertisement is added to the shared server data and removed again in the finally
        // block, so other tests never see it.
        JsonArray ads = server.<JsonObject>data("clazz").getAsJsonArray("advertisements");
        JsonObject ad = new JsonObject();
        ad.addProperty("id", 9);
        ad.addProperty("title", "暑期课程上新");
        ad.addProperty("imgUrl", "/image/ad9.png");
        ad.addProperty("linkUrl", server.appUrl() + "webapp/agreement/user.html");
        ads.add(ad);
        try {
            MainActivity main = main();
            // A one-element array lets the lambda hand back the intent, since a lambda can only
            // capture effectively final locals.
            Intent[] next = new Intent[1];
            assertTrue(waitFor(() -> (next[0] = nextAd(main)) != null));
            AdvertisementWebActivity page = launch(AdvertisementWebActivity.class, next[0]).get();
            assertEquals("暑期课程上新", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            page.findViewById(R.id.iv_close).performClick();
            assertTrue(page.isFinishing());
        } finally {
            ads.remove(ad);
        }
    }

    /**
     * Drains the queue of started activities until it finds an AdvertisementWebActivity intent.
     * Any other intents it meets are thrown away. It returns null once the queue is empty.
     */
    private static Intent nextAd(MainActivity main) {
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(AdvertisementWebActivity.class.getName())) return next;
        }
        return null;
    }

    @Test
    public void theTaskButtonOpensTheWeeklyTasks() {
        MainActivity main = main();
        main.findViewById(R.id.daohanglan).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewTaskDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }
}
