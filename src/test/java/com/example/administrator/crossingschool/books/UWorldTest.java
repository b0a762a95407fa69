/*
 * Robolectric tests drive the U-World screens against a StubServer shared by the whole class, and
 * check both what the screens show and what the server stored. Before each test, user 1001 logs in
 * as a member. Helpers read the server's coin balance or read and seed the per-node progress under
 * uworld, progress, 1001, nodes. Seeding has to happen before the activity that loads that
 * progress is built. Each step of a trip (map, airport, video, puzzle) is started from an Intent
 * carrying the extras the previous screen sends, so every step can be tested on its own, and
 * waitUntil polls until the asynchronous server round trips have landed.
 */
package com.example.administrator.crossingschool.books;

import static com.example.administrator.crossingschool.TestSupport.dialogContaining;
import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.text;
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
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.jzvd.Jzvd;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.UWorld.AirportActivity;
import com.example.administrator.crossingschool.UWorld.JiaoZiActivity;
import com.example.administrator.crossingschool.UWorld.PintuActicity;
import com.example.administrator.crossingschool.UWorld.ShopWebActivity;
import com.example.administrator.crossingschool.UWorld.UWorldMainActivity;
import com.example.administrator.crossingschool.UWorld.WebActivity;
import com.example.administrator.crossingschool.UWorld.view.CustomJzvd;
import com.example.administrator.crossingschool.UWorld.view.DrawView;
import com.example.administrator.crossingschool.UWorld.view.YellowDrawView;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.fragment.FragmentMall;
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
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * U-World from the main screen's tab 3, against the replacement server: the gate, the
 * trip map, buying a ticket, the node video, the puzzle and the award at the end of the trip.
 * Membership is set by test code (the stored "user_hasmember" a login leaves).
 */
@RunWith(RobolectricTestRunner.class)
public class UWorldTest {

    /**
     * One server for every test in the class: startServer creates it before the first test,
     * stopServer stops it after the last, and any state it keeps is shared between tests.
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

    @Before
    public void logIn() {
        // The third argument is the membership flag: true makes 1001 a member, and the tab-three
        // test later passes false to get a non-member.
        login(server, 1001, true);
        // Marks the video library's network warning as already shown, so playback in
        // JiaoZiActivity does not stop at that dialog.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
    }

    private static int coins(int userId) {
        // Reads the balance from the server's own user record, so assertions check what the server
        // charged rather than what a screen displays.
        return server.user(userId).get("uCoins").getAsInt();
    }

    /** Server-side progress of a city: which steps (ticket, video, debris) are done. */
    private static void progress(String nodeId, String... steps) {
        // Assumes the seeded data already holds progress for 1001 with a nodes object; Gson
        // returns null for a missing member, so getting the next level of an absent one would
        // throw.
        JsonObject nodes = server.<JsonObject>data("uworld").getAsJsonObject("progress")
                .getAsJsonObject("1001").getAsJsonObject("nodes");
        // The node's entry is replaced as a whole: progress("N0803", "ticket") followed by
        // progress("N0803", "video") leaves only video, so callers list every finished step in one
        // call.
        JsonObject node = new JsonObject();
        for (String step : steps) node.addProperty(step, true);
        nodes.add(nodeId, node);
    }

    private static boolean done(String nodeId, String step) {
        JsonObject nodes = server.<JsonObject>data("uworld").getAsJsonObject("progress")
                .getAsJsonObject("1001").getAsJsonObject("nodes");
        // A step counts as done once its key exists on the node; the stored value is not checked.
        return nodes.has(nodeId) && nodes.getAsJsonObject(nodeId).has(step);
    }

    private static int icon(View root, int id) {
        // Asks Robolectric's shadow for the resource id the drawable was inflated from, so tests
        // compare it directly with R.drawable constants.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int count(ViewGroup group, Class<?> type) {
        int n = 0;
        // Only direct children are counted, and isInstance also matches subclasses of the given
        // type.
        for (int i = 0; i < group.getChildCount(); i++) if (type.isInstance(group.getChildAt(i))) n++;
        return n;
    }

    private static UWorldMainActivity openMap() throws Exception {
        // setup() runs the activity through create, start and resume; the trip data still arrives
        // asynchronously afterwards.
        UWorldMainActivity map = Robolectric.buildActivity(UWorldMainActivity.class).setup().get();
        // The topic label starts with 第 only after a trip has been loaded, so this waits for the
        // map's data rather than a fixed delay.
        waitUntil("the trip map", () -> text(map.getWindow().getDecorView(), R.id.u_world_topic).startsWith("第"));
        return map;
    }

    private static Intent puzzle(String nodeId, String city) {
        // Carries the same extras the video screen is expected to send, with user 1001 and trip
        // TR2308 filled in.
        return new Intent(RuntimeEnvironment.getApplication(), PintuActicity.class)
                .putExtra("userId", 1001).putExtra("tripId", "TR2308").putExtra("nodeId", nodeId).putExtra("cityName", city);
    }

    /** Drops the candidate piece on a layer's free slot, as at the end of a drag, and confirms it. */
    private static void place(PintuActicity pintu, int candidateId, int slotId) {
        View piece = pintu.findViewById(candidateId);
        View slot = pintu.findViewById(slotId);
        // Sends the slot the three events in the order a real drag delivers them, each with the
        // piece as local state, so the slot's listener can tell which piece was dropped.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            slot.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(piece).build());
        }
        // Runs the posted work so the preview dialog can appear before it is searched for.
        idle();
        Dialog preview = null;
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // Dialogs stay in the shown list after they close, so isShowing filters them out;
            // among the open ones, the last with a confirm button wins.
            if (d.isShowing() && d.findViewById(R.id.dialog_queren) != null) preview = d;
        }
        assertNotNull("preview of the piece", preview);
        preview.findViewById(R.id.dialog_queren).performClick();
        idle();
    }

    @Test
    public void tabThreeOpensUWorldForAMemberWhereItIsOpenAndTheMallElsewhere() throws Exception {
        // Member 1001 from the @Before login must be sent straight to the trip map.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bnv)).setSelectedItemId(R.id.mall);
        waitForStarted(main, UWorldMainActivity.class);

        // open to the user but not a member: the code's toast, no map
        login(server, 1001, false);
        MainActivity notMember = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) notMember.findViewById(R.id.bnv)).setSelectedItemId(R.id.mall);
        waitUntil("the member toast", () -> "您还不是会员哦！".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every Intent the activity started and fails on any that targets the map; a null
        // component is compared as null.
        for (Intent next; (next = shadowOf(notMember).getNextStartedActivity()) != null; ) {
            assertFalse(UWorldMainActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        }

        // not open to the user: the mall
        login(server, 1002, true);
        MainActivity closed = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) closed.findViewById(R.id.bnv)).setSelectedItemId(R.id.mall);
        waitUntil("the mall", () -> {
            for (Fragment f : closed.getSupportFragmentManager().getFragments()) {
                // The mall fragment counts only once it is added and not hidden, since hidden tab
                // fragments can stay in the manager.
                if (f instanceof FragmentMall && f.isAdded() && !f.isHidden()) return true;
            }
            return false;
        });
    }

    @Test
    public void tripMapShowsTheSeededTripsNodesLinesAndBalanceAndSwitchesTrips() throws Exception {
        UWorldMainActivity map = openMap();
        View root = map.getWindow().getDecorView();
        // With the seeded data the map opens on trip 2: the first two stars carry one icon, the
        // third a second icon and the remaining stars a third.
        assertEquals("第 2 期", text(root, R.id.u_world_topic));
        assertEquals(R.drawable.xx_liang, icon(root, R.id.xingxing1));
        assertEquals(R.drawable.xx_liang, icon(root, R.id.xingxing2));
        assertEquals(R.drawable.xx_hei, icon(root, R.id.xingxing3));
        assertEquals(R.drawable.xx_suo, icon(root, R.id.xingxing4));
        assertEquals(R.drawable.xx_suo, icon(root, R.id.xingxing8));
        assertEquals("伦敦", text(root, R.id.activity_u_main_text1));
        assertEquals("巴黎", text(root, R.id.activity_u_main_text2));
        // Only the first two city labels are filled in; the third stays empty.
        assertEquals("", text(root, R.id.activity_u_main_text3));
        assertEquals("300", text(root, R.id.u_yellow_balance));
        assertEquals("120", text(root, R.id.u_green_balance));
        ViewGroup lines = map.findViewById(R.id.layout1);
        assertEquals(8, count(lines, DrawView.class));        // seven between the cities, one to the shop
        assertEquals(1, count(lines, YellowDrawView.class));  // the lit stretch 1-2

        // the rules, the picture eggs and the shop
        map.findViewById(R.id.button11223344).performClick();
        idle();
        assertNotNull(dialogContaining("游戏规则"));
        map.findViewById(R.id.pictures_img).performClick();
        Intent pictures = waitForStarted(map, WebActivity.class);
        assertEquals("TR2308", pictures.getStringExtra("tripId"));
        map.findViewById(R.id.shop_image).performClick();
        Intent shop = waitForStarted(map, ShopWebActivity.class);
        // The shop page is built from the Intent the map started, so the URL it loads comes from
        // that Intent's extras; startsWith allows further query parameters after userId.
        ShopWebActivity shopPage = Robolectric.buildActivity(ShopWebActivity.class, shop).setup().get();
        assertTrue(shadowOf((WebView) shopPage.findViewById(R.id.uworld_web_webview)).getLastLoadedUrl()
                .startsWith(server.baseUrl() + "uworld/shop?tripId=TR2308&userId=1001"));

        // the earlier trip: finished and ended
        map.findViewById(R.id.u_world_topic_reduce).performClick();
        waitUntil("trip 1", () -> "第 1 期".equals(text(map.getWindow().getDecorView(), R.id.u_world_topic)));
        assertNotNull(dialogContaining("该主题地图已结束"));
        View trip1 = map.getWindow().getDecorView();
        assertEquals(R.drawable.xx_liang, icon(trip1, R.id.xingxing3));
        // Trip 1 lights three stretches instead of trip 2's one.
        assertEquals(3, count((ViewGroup) map.findViewById(R.id.layout1), YellowDrawView.class)); // 1-2, 2-3, to the shop
        // On a finished trip the airport shows the completion dialog instead of starting
        // AirportActivity.
        map.findViewById(R.id.airport_image).performClick();
        idle();
        assertNotNull(dialogContaining("本期旅程已全部完成！"));
        // Trip 1 is the first trip, so a further step back only shows a toast.
        map.findViewById(R.id.u_world_topic_reduce).performClick();
        idle();
        assertEquals("到达起始节点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTicketBoughtAtTheAirportTakesTheCoinsOnTheServer() throws Exception {
        UWorldMainActivity map = openMap();
        map.findViewById(R.id.airport_image).performClick();
        Intent toAirport = waitForStarted(map, AirportActivity.class);
        // The airport Intent names trip 2's next node with status 0, its price of 20 and its
        // destination.
        assertEquals("N0803", toAirport.getStringExtra("nodeId"));
        assertEquals(0, toAirport.getIntExtra("StatusType", -1));
        assertEquals(20, toAirport.getIntExtra("price", -1));
        assertEquals("罗马", toAirport.getStringExtra("destination"));

        // layout() gives the views a size so the hall and its tap target can be found and clicked.
        AirportActivity airport = Robolectric.buildActivity(AirportActivity.class, toAirport).setup().get();
        layout(airport);
        View machine = ticketMachine(airport);
        machine.performClick();
        idle();
        Dialog buy = dialogContaining("购买出发");
        assertNotNull(buy);
        assertEquals("罗马", text(buy.getWindow().getDecorView(), R.id.dialog_jipiao_text1));
        assertEquals("20", text(buy.getWindow().getDecorView(), R.id.dialog_maipiao_jinbi));
        buy.findViewById(R.id.dialog_goumai).performClick();
        // 300 seeded coins minus the price of 20 leaves 280; the server is checked first and the
        // screen's balance after it, as they update one after the other.
        waitUntil("the coins to drop", () -> coins(1001) == 280);
        waitUntil("the balance", () -> "280".equals(text(airport.getWindow().getDecorView(), R.id.u_yellow_balance)));
        assertTrue(done("N0803", "ticket"));

        // The departure dialog appears only after the purchase completes, so it is polled for.
        waitUntil("the departure dialog", () -> dialogContaining("机票已出票") != null);
        dialogContaining("机票已出票").findViewById(R.id.dialog_accept).performClick();
        Intent video = waitForStarted(airport, JiaoZiActivity.class);
        assertEquals("N0803", video.getStringExtra("nodeId"));
        assertEquals("TR2308", video.getStringExtra("tripId"));
        // The video URL is built from the server's app URL plus the node id.
        assertEquals(server.appUrl() + "video/uworld/N0803.mp4", video.getStringExtra("videoUrl"));
    }

    @Test
    public void tooFewCoinsAreRefusedWithTheServersMessage() throws Exception {
        // 15 coins is below the ticket's price of 20, so the purchase has to be refused.
        server.user(1001).addProperty("uCoins", 15);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirportActivity.class)
                .putExtra("tripId", "TR2308").putExtra("nodeId", "N0803").putExtra("StatusType", 0)
                .putExtra("destination", "罗马").putExtra("cityName", "罗马").putExtra("price", 20);
        AirportActivity airport = Robolectric.buildActivity(AirportActivity.class, intent).setup().get();
        layout(airport);
        ticketMachine(airport).performClick();
        idle();
        dialogContaining("购买出发").findViewById(R.id.dialog_goumai).performClick();
        // The refusal is looked for in the log under the AirportActivity tag, with the server's
        // message including both amounts.
        waitUntil("the refusal", () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AirportActivity")) {
                if (item.msg.contains("U币不足，购买机票需要20U币，您还有15U币")) return true;
            }
            return false;
        });
        // A refused purchase leaves the balance at 15 and records no ticket step.
        assertEquals(15, coins(1001));
        assertFalse(done("N0803", "ticket"));
    }

    /** The machine's tap target appears when the 5 s pan across the hall has ended. */
    private static View ticketMachine(AirportActivity airport) throws Exception {
        // The hall is the first child of the activity's layout; the tap target is added to it
        // later.
        ViewGroup hall = (ViewGroup) ((ViewGroup) airport.findViewById(R.id.layout)).getChildAt(0);
        final View[] target = new View[1];
        waitUntil("the ticket machine", () -> {
            // Each pass advances the main looper by one second, so the 5 s pan ends after about
            // five passes and its listener gets attached.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (int i = 0; i < hall.getChildCount(); i++) {
                // The last child in the hall that has a click listener is taken as the machine.
                if (hall.getChildAt(i).hasOnClickListeners()) target[0] = hall.getChildAt(i);
            }
            return target[0] != null;
        });
        return target[0];
    }

    @Test
    public void theEndOfTheNodeVideoIsRecordedAndThePuzzleOpens() throws Exception {
        // Seeds the ticket step so the node is in the state the video screen follows.
        progress("N0803", "ticket");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiaoZiActivity.class)
                .putExtra("tripId", "TR2308").putExtra("nodeId", "N0803").putExtra("cityName", "罗马")
                .putExtra("videoUrl", server.appUrl() + "video/uworld/N0803.mp4");
        JiaoZiActivity video = Robolectric.buildActivity(JiaoZiActivity.class, intent).setup().get();
        CustomJzvd player = video.findViewById(R.id.videoplayer111);
        // The custom player hides the battery indicator.
        assertEquals(View.GONE, player.batteryLevel.getVisibility());
        player.onStateAutoComplete(); // the player reports the end of the video
        Intent toPuzzle = waitForStarted(video, PintuActicity.class);
        assertEquals("N0803", toPuzzle.getStringExtra("nodeId"));
        assertEquals("罗马", toPuzzle.getStringExtra("cityName"));
        assertEquals(1001, toPuzzle.getIntExtra("userId", 0));
        // The video step reaches the server asynchronously, after the puzzle has been started.
        waitUntil("the video recorded", () -> done("N0803", "video"));
    }

    @Test
    public void placingAPieceOnEachLayerAndBuyingThemLightsTheCity() throws Exception {
        progress("N0803", "ticket", "video");
        PintuActicity pintu = Robolectric.buildActivity(PintuActicity.class, puzzle("N0803", "罗马")).setup().get();
        // The text reads 15 once the pieces have loaded from the server, and only then can they be
        // placed.
        waitUntil("the pieces", () -> "15".equals(text(pintu.getWindow().getDecorView(), R.id.release_main_text8)));
        layout(pintu);
        assertEquals("罗马", text(pintu.getWindow().getDecorView(), R.id.city_name));
        assertEquals("罗马·第1层", text(pintu.getWindow().getDecorView(), R.id.right_name1));

        // layer 1's free slot is the left one, layer 2's the right one, layer 3's the left one
        place(pintu, R.id.release_main_img0, R.id.release_base_layout0);
        place(pintu, R.id.release_main_img5, R.id.release_base_layout3);
        // After two layers no confirmation popup exists yet; it appears only once every layer has
        // a piece.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        place(pintu, R.id.release_main_img7, R.id.release_base_layout4);
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        // The three pieces chosen here cost 27 coins together.
        assertEquals("确认消耗27U币\n兑换选中相片?", text(confirm.getContentView(), R.id.pop_title));
        confirm.getContentView().findViewById(R.id.pop_exchange).performClick();
        // 300 − 27 = 273 once the server has accepted the exchange.
        waitUntil("the pieces bought", () -> coins(1001) == 273);
        assertTrue(done("N0803", "debris"));
        waitUntil("the result dialog", () -> dialogContaining("回到地图") != null);
        dialogContaining("回到地图").findViewById(R.id.dialog_accept).performClick();
        // Accepting the result dialog finishes the puzzle activity and returns to the map.
        assertTrue(pintu.isFinishing());

        // back on the map Rome is lit and Cairo opens
        UWorldMainActivity map = openMap();
        assertEquals(R.drawable.xx_liang, icon(map.getWindow().getDecorView(), R.id.xingxing3));
        assertEquals(R.drawable.xx_hei, icon(map.getWindow().getDecorView(), R.id.xingxing4));
    }

    @Test
    public void lightingTheTripsLastCityPaysItsAward() throws Exception {
        // Opens every node of the second seeded trip, so the whole trip can be completed in one
        // test.
        for (JsonElement e : server.<JsonObject>data("uworld").getAsJsonArray("trips").get(1).getAsJsonObject().getAsJsonArray("nodes")) {
            e.getAsJsonObject().addProperty("open", true);
        }
        // The first five cities are fully done, and the last one lacks only its pieces.
        for (String node : new String[]{"N0803", "N0804", "N0805", "N0806", "N0807"}) progress(node, "ticket", "video", "debris");
        progress("N0808", "ticket", "video");
        PintuActicity pintu = Robolectric.buildActivity(PintuActicity.class, puzzle("N0808", "里约")).setup().get();
        waitUntil("the pieces", () -> "15".equals(text(pintu.getWindow().getDecorView(), R.id.release_main_text8)));
        layout(pintu);
        // These pieces differ from the previous test's: their prices, 5, 6 and 8, add up to 19.
        place(pintu, R.id.release_main_img0, R.id.release_base_layout0);
        place(pintu, R.id.release_main_img3, R.id.release_base_layout3);
        place(pintu, R.id.release_main_img6, R.id.release_base_layout4);
        // The third placement showed the confirmation popup, which is accepted at once.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_exchange).performClick();
        // 300 − 19 + 100 = 381: the pieces are paid for and the 100-coin award for the trip's last
        // city is added.
        waitUntil("the award", () -> coins(1001) == 300 - (5 + 6 + 8) + 100);
        waitUntil("the result dialog", () -> dialogContaining("回到地图") != null);
        dialogContaining("回到地图").findViewById(R.id.dialog_accept).performClick();

        UWorldMainActivity map = openMap();
        // The award dialog is shown only when the map reopens, not on the puzzle screen.
        waitUntil("the award dialog", () -> dialogContaining("恭喜你完成了所有旅程! 奖励100U币") != null);
        assertNotNull(dialogContaining("本期旅程已全部完成！"));
        // With the whole trip lit, all seven stretches and the line to the shop are yellow.
        assertEquals(8, count((ViewGroup) map.findViewById(R.id.layout1), YellowDrawView.class)); // 7 lit stretches and the shop
    }
}
