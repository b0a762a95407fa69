/*
 * Robolectric tests that drive the mall, cart, order, address and membership screens as signed-in
 * user 1001 against a stub server that is started once for the class. Before each test, login
 * clears the server's mall, mine, clazz and users state and signs the user in again, so every test
 * starts from the seed. Tests use the server's JSON as a live fixture: they add cart rows, orders
 * or addresses straight into it, drive the screens, and then read the same objects to see what the
 * app sent. Network work is asynchronous, so most checks poll with waitUntil and re-run layout so
 * that list rows exist before they are searched.
 */
package com.example.administrator.crossingschool.mallmine;

import static com.example.administrator.crossingschool.TestSupport.app;
import static com.example.administrator.crossingschool.TestSupport.click;
import static com.example.administrator.crossingschool.TestSupport.clickInDialog;
import static com.example.administrator.crossingschool.TestSupport.dialogWith;
import static com.example.administrator.crossingschool.TestSupport.fragment;
import static com.example.administrator.crossingschool.TestSupport.idle;
import static com.example.administrator.crossingschool.TestSupport.layout;
import static com.example.administrator.crossingschool.TestSupport.text;
import static com.example.administrator.crossingschool.TestSupport.textView;
import static com.example.administrator.crossingschool.TestSupport.waitForStarted;
import static com.example.administrator.crossingschool.TestSupport.waitUntil;
import static com.example.administrator.crossingschool.mallmine.MallMineSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.activity.GoodsInfoActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.MemberActivity;
import com.example.administrator.crossingschool.ui.activity.ShoppingCartActivity;
import com.example.administrator.crossingschool.ui.activity.SubmitOrdersActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.MyOrdersActivity;
import com.example.administrator.crossingschool.ui.fragment.myOrderFragment.WaitPaidFragment;
import com.example.administrator.crossingschool.entity.extract.ShopCartBean;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/**
 * The mall, the cart, orders and membership, as a signed-in user reaches them, against
 * the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * Shared by every test in the class; created in startServer and stopped in stopServer, so
     * tests depend on login, not on a fresh server, for clean data.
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
        // Runs before every test so that cart rows, orders, credits and addresses changed by one
        // test do not reach the next; login removes those server state entries before signing in.
        login(server, 1001);
    }

    /**
     * The server's live mall data: rows a test adds here are what the screens fetch, and changes
     * the app makes show up here for the asserts.
     */
    private JsonObject mall() {
        return server.data("mall");
    }

    /**
     * User 1001's cart rows, keyed by the user id as a string; the same array object is read again
     * after UI actions to see server-side changes.
     */
    private JsonArray cart() {
        return mall().getAsJsonObject("carts").getAsJsonArray("1001");
    }

    /**
     * User 1001's remaining credits from the clazz data; the tests below expect 86 after login.
     */
    private int credits() {
        return server.<JsonObject>data("clazz").getAsJsonObject("credits").getAsJsonObject("1001").get("residueCredits").getAsInt();
    }

    @Test
    public void mallTabListsSeededGoods() throws Exception {
        // Without the U-World open, tab 3 is the mall.
        server.user(1001).addProperty("uworldOpen", false);
        // setup() takes the activity through create, start and resume, so the bottom navigation
        // exists before the mall tab is selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((BottomNavigationView) main.findViewById(R.id.bnv)).setSelectedItemId(R.id.mall);
        // The goods list fills in only after the server answers, and RecyclerView rows exist only
        // after layout, so each poll lays the screen out before it searches for the names.
        waitUntil("goods list", () -> {
            layout(main);
            return textView(main, "学院双肩书包") != null && textView(main, "卡通保温杯") != null;
        });
        assertNotNull(textView(main, "英语单词卡"));
        // A price shown in U coins, checked next to the names so the list shows prices as well as
        // names.
        assertNotNull(textView(main, "60U币"));
        com.sunfusheng.marqueeview.MarqueeView marquee = main.findViewById(R.id.marqueeView);
        // The marquee becomes visible only once its messages have loaded, so the message check
        // below waits for this.
        waitUntil("marquee", () -> marquee.getVisibility() == View.VISIBLE);
        assertTrue(marquee.getMessages().toString().contains("小红 兑换了 卡通保温杯"));
        assertTrue(((com.youth.banner.Banner) main.findViewById(R.id.banner)).getViewPager().getAdapter().getCount() >= 2);
        // Clicks the whole list row that holds the cup's name (row climbs the parents to the
        // RecyclerView child) rather than the TextView alone.
        click(MallMineSupport.row(textView(main, "卡通保温杯")));
        Intent goods = waitForStarted(main, GoodsInfoActivity.class);
        // The detail screen is started with the tapped goods' id; 2002 is the cup, the same id
        // used by openGoods(2002, ...) below.
        assertEquals(2002, goods.getIntExtra("courseId", 0));
    }

    /**
     * Opens the detail screen for one goods id and waits until its name has loaded and the label
     * still starts with the prompt, meaning no spec has been chosen yet.
     */
    private GoodsInfoActivity openGoods(int courseId, String name) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GoodsInfoActivity.class).putExtra("courseId", courseId);
        GoodsInfoActivity goods = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
        waitUntil("goods detail", () -> name.equals(text(goods, R.id.tv_name)) && text(goods, R.id.tv_label).startsWith("请选择"));
        return goods;
    }

    /** Chooses the labels and number in the goods sheet that button opened, then confirms. */
    private void choose(GoodsInfoActivity goods, int button, int number, String... labels) throws Exception {
        // The button opens the spec sheet as a dialog, which the next line picks up as the latest
        // dialog.
        click(goods.findViewById(button));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        // The sheet's label views are searched by text, so they must be laid out first.
        layout(root);
        for (String label : labels) {
            click(textView(root, label));
            // Lays the sheet out again after each choice, since a selection can change the views
            // that the next label search has to find.
            layout(root);
        }
        // Presses plus number − 1 times from whatever count the sheet shows: number 2 gives one
        // press and number 1 gives none, so a count kept from an earlier choice stays as it is.
        for (int i = 1; i < number; i++) click(sheet.findViewById(R.id.tv_num_add));
        click(sheet.findViewById(R.id.tv_choose_confirm));
    }

    /**
     * Adds cart row 601 for the goods to the server and builds the intent the cart screen would
     * send, with one matching ShopCartBean, one address (501) as the default and a total of 49.0 ×
     * number, for example 2 → 98.0. Row and bean share id 601 so the order refers to a row the
     * server has.
     */
    private Intent cartRowOrder(int goodsId, int number) {
        JsonObject row = new JsonObject();
        row.addProperty("id", 601);
        row.addProperty("goodsId", goodsId);
        row.addProperty("goodsNumber", number);
        cart().add(row);
        ShopCartBean bean = new ShopCartBean();
        bean.setId(601);
        bean.setGoodsNumber(number);
        ShopCartBean.CourseBean course = new ShopCartBean.CourseBean();
        course.setCourseId(goodsId);
        course.setCourseName("卡通保温杯");
        course.setCurrentPrice(49.0);
        bean.setCourse(course);
        java.util.ArrayList<ShopCartBean> list = new java.util.ArrayList<>();
        list.add(bean);
        java.util.ArrayList<com.example.administrator.crossingschool.entity.extract.UserAddressBean> addresses = new java.util.ArrayList<>();
        com.example.administrator.crossingschool.entity.extract.UserAddressBean a = new com.example.administrator.crossingschool.entity.extract.UserAddressBean();
        a.setId(501);
        a.setName("王丽");
        a.setTel("13800000001");
        a.setDetail("海淀区学院路8号");
        addresses.add(a);
        // residueCredit is put as a float (0f), the type the order screen reads, as
        // cartChangesNumberAndChecksOut also checks.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SubmitOrdersActivity.class)
                .putExtra("courseinfo", list).putExtra("addressinfo", addresses).putExtra("defaultaddress", 501)
                .putExtra("totalprice", 49.0 * number).putExtra("residueCredit", 0f).putExtra("sellType", "UKIDStore");
    }

    /**
     * Submitting opens a confirmation dialog; the order is sent only after its 确定 button is
     * pressed.
     */
    private void submitOrder(SubmitOrdersActivity orders) throws Exception {
        click(orders.findViewById(R.id.tv_submit_orders));
        clickInDialog("确定");
    }

    /**
     * The most recently added order; callers first wait for the orders array to grow, so it is not
     * empty here.
     */
    private JsonObject lastOrder() {
        JsonArray orders = mall().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void goodsDetailAddsTwoInChosenColourToCart() throws Exception {
        GoodsInfoActivity goods = openGoods(2001, "学院双肩书包");
        // Price and stock come from the seeded goods 2001, so these checks show that the detail
        // request reached the server.
        assertEquals("¥89.0", text(goods, R.id.tv_current_price));
        assertEquals("库存：20", text(goods, R.id.tv_surplus));
        // Chooses pink and large with a count of 2, then confirms through the add-to-cart button.
        choose(goods, R.id.tv_add_cart, 2, "粉红色", "大号");
        waitUntil("cart row on the server", () -> cart().size() == 1);
        JsonObject row = cart().get(0).getAsJsonObject();
        assertEquals(2001, row.get("goodsId").getAsInt());
        assertEquals(2, row.get("goodsNumber").getAsInt());
        assertEquals("已选：粉红色 大号 ×2", text(goods, R.id.tv_label));
        // The badge counts cart rows, not items: one row of two bags shows 1.
        waitUntil("cart badge", () -> "1".equals(text(goods, R.id.tv_badge)));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        // Adding the same good again (the sheet keeps the chosen number) adds to that row.
        choose(goods, R.id.tv_add_cart, 1);
        // The sheet still holds 2, and choose with number 1 presses plus zero times, so 2 + 2 = 4
        // on the same row.
        waitUntil("four in the cart", () -> cart().get(0).getAsJsonObject().get("goodsNumber").getAsInt() == 4);
        // Still one row: the repeat add increases the existing row instead of adding a second one.
        assertEquals(1, cart().size());

        click(goods.findViewById(R.id.iv_cart));
        waitForStarted(goods, ShoppingCartActivity.class);
    }

    @Test
    public void goodsNeedTheirColourChosen() throws Exception {
        GoodsInfoActivity goods = openGoods(2001, "学院双肩书包");
        // Only the colour is chosen and no size, so the sheet refuses with a toast instead of
        // sending a cart request.
        choose(goods, R.id.tv_add_cart, 1, "天蓝色");
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        // Gives any request that was wrongly sent time to reach the server before the cart is
        // checked to be still empty.
        Thread.sleep(200);
        idle();
        assertEquals(0, cart().size());
    }

    /** The cart screen with one cart row (this id) of one 卡通保温杯, once the row shows. */
    private ShoppingCartActivity openCartWithOneCup(int rowId) throws Exception {
        JsonObject row = new JsonObject();
        row.addProperty("id", rowId);
        row.addProperty("goodsId", 2002);
        row.addProperty("goodsNumber", 1);
        cart().add(row);
        ShoppingCartActivity cartScreen = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitUntil("cart row", () -> {
            layout(cartScreen);
            return textView(cartScreen, "卡通保温杯") != null;
        });
        return cartScreen;
    }

    @Test
    public void cartChangesNumberAndChecksOut() throws Exception {
        ShoppingCartActivity cartScreen = openCartWithOneCup(601);
        // The same JsonObject the server holds, so the wait below sees the server's own update.
        JsonObject row = cart().get(0).getAsJsonObject();
        // The plus button on the cart row sends the new count to the server; the row shows 2 only
        // after that update.
        click(cartScreen.findViewById(R.id.tv_goods_add));
        waitUntil("number 2 on the server", () -> row.get("goodsNumber").getAsInt() == 2);
        waitUntil("number 2 shown", () -> {
            layout(cartScreen);
            return "2".equals(text(cartScreen, R.id.tv_goods_number));
        });

        // Checks the row; the total then covers it: 2 × 49.0 = 98.0, and the button counts the
        // checked rows, here 1.
        click(cartScreen.findViewById(R.id.iv_check));
        assertEquals("¥98.0", text(cartScreen, R.id.tv_total_price));
        assertEquals("结算(1)", text(cartScreen, R.id.tv_submit));
        click(cartScreen.findViewById(R.id.tv_submit));
        Intent order = waitForStarted(cartScreen, SubmitOrdersActivity.class);
        // Unchecked cast: the goods list goes through the intent as a Serializable.
        List<ShopCartBean> goods = (List<ShopCartBean>) order.getSerializableExtra("courseinfo");
        assertEquals(1, goods.size());
        assertEquals(2, goods.get(0).getGoodsNumber());
        // The default address id 501 comes from the addresses the cart screen fetched from the
        // server.
        assertEquals(501, order.getIntExtra("defaultaddress", 0));
        assertEquals(98.0, order.getDoubleExtra("totalprice", 0), 0.001);
        // The order screen reads the remaining credits as a float.
        assertTrue(order.getExtras().get("residueCredit") instanceof Float);
    }

    @Test
    public void cartDeletesInEditMode() throws Exception {
        ShoppingCartActivity cartScreen = openCartWithOneCup(601);
        // Edit mode turns the submit button into 删除, so the same button deletes the checked rows
        // instead of checking out.
        click(cartScreen.findViewById(R.id.tv_edit));
        assertEquals("删除", text(cartScreen, R.id.tv_submit));
        click(cartScreen.findViewById(R.id.iv_check));
        click(cartScreen.findViewById(R.id.tv_submit));
        waitUntil("row deleted on the server", () -> cart().size() == 0);
        waitUntil("deletion answered", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartDeletionTheServerRefusesIsNotShownAsDone() throws Exception {
        // Uses row id 602, which the stub is expected to refuse once the row has gone.
        ShoppingCartActivity cartScreen = openCartWithOneCup(602);
        // the row was removed on another device meanwhile
        cart().remove(0);
        click(cartScreen.findViewById(R.id.tv_edit));
        click(cartScreen.findViewById(R.id.iv_check));
        click(cartScreen.findViewById(R.id.tv_submit));
        waitUntil("deletion answered", () -> ShadowToast.getTextOfLatestToast() != null);
        // The server's refusal text is what the user sees, not the success toast.
        assertEquals("商品不在购物车中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressAddedWithRegionPicker() throws Exception {
        // The intent carries one address, 王丽, which fills the header before any dialog opens.
        SubmitOrdersActivity orders = Robolectric.buildActivity(SubmitOrdersActivity.class, cartRowOrder(2002, 1)).setup().get();
        idle();
        assertEquals("收货人：王丽", text(orders, R.id.tv_submit_orders_consignee));
        // Tapping the address area opens the address list dialog, and its new-address entry opens
        // the form dialog on top of it.
        click(orders.findViewById(R.id.rl_submit_address));
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        click(list.findViewById(R.id.rl_submit_new_address));
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        ((EditText) form.findViewById(R.id.et_submit_orders_name)).setText("李雷");
        ((EditText) form.findViewById(R.id.et_submit_orders_telephone)).setText("13900000009");
        ((EditText) form.findViewById(R.id.et_submit_orders_detailed_address)).setText("天河路1号");
        // Opens the region picker; pressing 确定 without scrolling accepts its first entries, which
        // the next assert reads back.
        click(form.findViewById(R.id.rl_submit_region));
        waitUntil("region picker", () -> dialogWith("城市选择") != null);
        clickInDialog("确定");
        assertEquals("北京市北京市东城区", ((TextView) form.findViewById(R.id.tv_region_province)).getText().toString());
        click(form.findViewById(R.id.ll_submit_oreders_save));
        // The seed gives user 1001 one address, so a successful save makes two, with the new one
        // second.
        JsonArray addresses = mall().getAsJsonObject("addresses").getAsJsonArray("1001");
        waitUntil("address on the server", () -> addresses.size() == 2);
        JsonObject saved = addresses.get(1).getAsJsonObject();
        assertEquals("李雷", saved.get("name").getAsString());
        // The server stores the last part of the picked region as areaName.
        assertEquals("东城区", saved.get("areaName").getAsString());
        waitUntil("header shows it", () -> "收货人：李雷".equals(text(orders, R.id.tv_submit_orders_consignee)));
    }

    @Test
    public void wechatPayLeavesUnpaidOrderThatMyOrdersCancels() throws Exception {
        SubmitOrdersActivity submit = Robolectric.buildActivity(SubmitOrdersActivity.class, cartRowOrder(2002, 2)).setup().get();
        idle();
        // Count taken before submitting so the wait below can tell when exactly one new order has
        // arrived.
        int before = mall().getAsJsonArray("orders").size();
        submitOrder(submit);
        waitUntil("order on the server", () -> mall().getAsJsonArray("orders").size() == before + 1);
        JsonObject order = lastOrder();
        // No payment option is tapped, so the order goes out as WEIXIN and starts as INIT.
        assertEquals("INIT", order.get("states").getAsString());
        assertEquals("WEIXIN", order.get("payType").getAsString());
        assertEquals(2, order.getAsJsonArray("items").get(0).getAsJsonObject().get("number").getAsInt());
        // WeChat is not installed: nothing pays, the screen stays and the order stays unpaid.
        Thread.sleep(300);
        idle();
        assertEquals("INIT", order.get("states").getAsString());

        MyOrdersActivity my = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        String orderNo = order.get("orderNo").getAsString();
        waitUntil("unpaid order listed", () -> {
            layout(my);
            return textView(my, orderNo) != null && textView(my, "未支付") != null;
        });
        // The cancel button on the listed unpaid order; the server marks it CANCEL and the list
        // drops it.
        click(my.findViewById(R.id.tv_cancle_orders));
        waitUntil("order cancelled", () -> "CANCEL".equals(order.get("states").getAsString()));
        waitUntil("toast", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        layout(my);
        assertNull(textView(my, orderNo));
    }

    @Test
    public void alipayFromSubmitOrderIsCancelledAndLeavesTheOrderUnpaid() throws Exception {
        SubmitOrdersActivity submit = Robolectric.buildActivity(SubmitOrdersActivity.class, cartRowOrder(2002, 1)).setup().get();
        idle();
        int before = mall().getAsJsonArray("orders").size();
        // Selects Alipay before submitting; the assert below shows the order went out as ALIPAY.
        click(submit.findViewById(R.id.ll_zhifubao));
        submitOrder(submit);
        waitUntil("order on the server", () -> mall().getAsJsonArray("orders").size() == before + 1);
        JsonObject order = lastOrder();
        assertEquals("ALIPAY", order.get("payType").getAsString());
        // In the test environment the payment ends as cancelled, the screen stays open and the
        // order stays INIT.
        waitUntil("payment outcome", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(submit.isFinishing());
        assertEquals("INIT", order.get("states").getAsString());
    }

    @Test
    public void alipayRepayAnswersUnpaid() throws Exception {
        // An unpaid Alipay order for user 1001, built by hand and added to the server so My Orders
        // lists it under unpaid.
        JsonObject order = new JsonObject();
        order.addProperty("orderId", 900);
        order.addProperty("orderNo", "CS900");
        order.addProperty("userId", 1001);
        order.addProperty("states", "INIT");
        order.addProperty("payType", "ALIPAY");
        order.addProperty("createTime", "2024-03-20 10:00:00");
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("courseName", "卡通保温杯");
        item.addProperty("price", "49.0");
        item.addProperty("number", 1);
        items.add(item);
        order.add("items", items);
        mall().getAsJsonArray("orders").add(order);
        MyOrdersActivity my = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        waitUntil("unpaid order listed", () -> {
            layout(my);
            return textView(my, "CS900") != null;
        });
        // Pay again from the order list; the outcome is the same cancelled payment and the server
        // state does not change.
        click(my.findViewById(R.id.tv_pay_orders));
        waitUntil("payment outcome", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("INIT", order.get("states").getAsString());
    }

    @Test
    public void unpaidOrdersShowWhenRefreshedAfterOpeningOffline() throws Exception {
        // A deep copy of the first seeded order, so changing its id, number and state does not
        // change the original.
        JsonObject unpaid = mall().getAsJsonArray("orders").get(0).getAsJsonObject().deepCopy();
        unpaid.addProperty("orderId", 901);
        unpaid.addProperty("orderNo", "CS901");
        unpaid.addProperty("states", "INIT");
        mall().getAsJsonArray("orders").add(unpaid);
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // No active network, so the screen shows the poor-network toast instead of loading on
        // start.
        shadowOf(network).setActiveNetworkInfo(null);
        MyOrdersActivity my = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        idle();
        assertEquals("网络不佳，请检查网络设置", ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(online);
        // The unpaid page (WaitPaidFragment); pulling to refresh it with the network back must
        // load the order that the offline start missed.
        View page = fragment(my, WaitPaidFragment.class).getView();
        ((EasyRefreshLayout) page.findViewById(R.id.er_orders)).autoRefresh();
        waitUntil("unpaid order listed", () -> {
            layout(my);
            return textView(page, "CS901") != null && textView(page, "未支付") != null;
        });
    }

    @Test
    public void completedOrdersComeTenToAPageAndRefreshReloads() throws Exception {
        JsonArray orders = mall().getAsJsonArray("orders");
        // Adds 11 copies of the first seed order, numbered CS810 to CS8110 (i = 10 gives CS8110),
        // so the completed orders are more than one page of 10.
        for (int i = 0; i < 11; i++) {
            JsonObject o = orders.get(0).getAsJsonObject().deepCopy();
            o.addProperty("orderId", 810 + i);
            o.addProperty("orderNo", "CS81" + i);
            orders.add(o);
        }
        MyOrdersActivity my = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = my.findViewById(R.id.vp_orders);
        // Shows the completed-orders tab, the second page of the pager.
        pager.setCurrentItem(1);
        idle();
        // A one-slot array so the lambda below can hand the list it finds back to the test.
        RecyclerView[] lists = new RecyclerView[1];
        waitUntil("completed orders", () -> {
            layout(my);
            View page = pager.getChildAt(1) != null ? pager.getChildAt(1) : pager.getChildAt(0);
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Which pager child holds the tab is not fixed, so every child is searched for a
                // filled list that shows CS8110, the copy added last.
                RecyclerView rv = pager.getChildAt(i).findViewById(R.id.rv_orders_all);
                if (rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0
                        && textView(pager.getChildAt(i), "CS8110") != null) lists[0] = rv;
            }
            return lists[0] != null;
        });
        // Page 1 of 10 rows, newest first: the server got the page and the page size in their roles.
        assertEquals(10, lists[0].getAdapter().getItemCount());

        // One more order is added after the first page loaded; only a reload can show it.
        JsonObject newer = orders.get(0).getAsJsonObject().deepCopy();
        newer.addProperty("orderId", 830);
        newer.addProperty("orderNo", "CS830");
        orders.add(newer);
        // The list's parent is the pull-to-refresh layout, which the next line triggers.
        com.ajguan.library.EasyRefreshLayout refresh = (com.ajguan.library.EasyRefreshLayout) lists[0].getParent();
        refresh.autoRefresh();
        waitUntil("refreshed list", () -> {
            layout(my);
            return textView(my, "CS830") != null;
        });
        // Still 10 after the refresh: the reload replaces the page instead of adding to it.
        assertEquals(10, lists[0].getAdapter().getItemCount());
    }

    @Test
    public void creditPurchaseSpendsCreditsOnTheServer() throws Exception {
        server.user(1001).addProperty("uworldOpen", false);
        // 86 is the seeded credit balance, the starting point for the subtraction checked below.
        assertEquals(86, credits());
        GoodsInfoActivity goods = openGoods(2002, "卡通保温杯");
        // Two yellow cups bought with credits through the credit-purchase button.
        choose(goods, R.id.tv_score_purchase, 2, "黄色");
        Intent intent = waitForStarted(goods, SubmitOrdersActivity.class);
        // The credit total for two cups is 80.0, and the balance passed along is 86 as a float.
        assertEquals(80.0, intent.getDoubleExtra("totalprice", 0), 0.001);
        assertEquals(86f, intent.getFloatExtra("residueCredit", 0), 0.001);
        SubmitOrdersActivity submit = Robolectric.buildActivity(SubmitOrdersActivity.class, intent).setup().get();
        idle();
        assertEquals("86.0", text(submit, R.id.tv_mine_credits));
        submitOrder(submit);
        // A successful credit purchase moves on to My Orders, and by then the server has taken the
        // credits: 86 − 80 = 6.
        waitForStarted(submit, MyOrdersActivity.class);
        assertEquals(6, credits());
        JsonObject order = lastOrder();
        // A credit order is paid at once, so it is SUCCESS rather than INIT.
        assertEquals("SUCCESS", order.get("states").getAsString());
        JsonObject item = order.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(2, item.get("number").getAsInt());
        assertEquals(13, item.get("colorId").getAsInt());
        // The second goods entry's stock after the purchase, showing the server reduced stock for
        // the bought count.
        assertEquals(28, mall().getAsJsonArray("goods").get(1).getAsJsonObject().get("surplus").getAsInt());
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creditShortageSendsNoOrder() throws Exception {
        GoodsInfoActivity goods = openGoods(2001, "学院双肩书包");
        // Two bags cost more than the 86 credits, so submitting must stop in the app.
        choose(goods, R.id.tv_score_purchase, 2, "天蓝色", "小号");
        SubmitOrdersActivity submit = Robolectric.buildActivity(SubmitOrdersActivity.class,
                waitForStarted(goods, SubmitOrdersActivity.class)).setup().get();
        idle();
        int before = mall().getAsJsonArray("orders").size();
        submitOrder(submit);
        // The shortage toast shows up right after submitting, with no server round trip.
        assertEquals("U币不足", ShadowToast.getTextOfLatestToast());
        // Waits so that a wrongly sent order would have reached the server before the order count
        // and the credits are compared.
        Thread.sleep(300);
        idle();
        assertEquals(before, mall().getAsJsonArray("orders").size());
        assertEquals(86, credits());
    }

    @Test
    public void memberCardCodeIsRefused() throws Exception {
        // TYPE member makes the screen the activation form, titled 激活会员; TYPE recharge below makes
        // it the credit-code form.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MemberActivity.class).putExtra("TYPE", "member");
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
        idle();
        assertEquals("激活会员", text(member, R.id.tv_title));
        ((EditText) member.findViewById(R.id.et_key)).setText("AB12CD34");
        click(member.findViewById(R.id.btn_confirm));
        waitUntil("refusal", () -> "卡号不存在，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // The user stays a member only because login gave user 1001 a membership; the refused code
        // changed nothing.
        assertEquals(1, server.user(1001).get("hasMember").getAsInt());
        // The button is enabled again after the refusal, so the user can enter another code.
        assertTrue(member.findViewById(R.id.btn_confirm).isEnabled());
    }

    @Test
    public void creditCodeExchangeIsRefused() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MemberActivity.class).putExtra("TYPE", "recharge");
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
        idle();
        ((EditText) member.findViewById(R.id.et_key)).setText("XYZ789");
        click(member.findViewById(R.id.btn_confirm));
        // A refused credit code shows a dialog, while a refused member code shows a toast.
        waitUntil("refusal dialog", () -> dialogWith("兑换码无效，请核对后重新输入") != null);
        // The balance stays at the seeded 86 after the refused code.
        assertEquals(86, credits());
    }
}
