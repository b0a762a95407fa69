/*
 * Replacement of the app's API server (stand-in), mall part: the mall banner and the marquee of
 * recent purchases, goods by store, a good's detail and labels, the cart (add/set number, list,
 * delete), delivery addresses, placing orders (credits are spent at once; WeChat/Alipay orders
 * get pay parameters and stay unpaid, since no payment ever completes here), the order lists,
 * paying again and cancelling. Seeded from data/mall.json; credits are the ones the credits
 * screen shows (clazz data "credits").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MallRoutes {

    private MallRoutes() {
    }

    public static void register(final StubServer s) {
        // 商城轮播图 (typeId 32)
        s.route("/webapp/websiteImages", req -> StubServer.web(mall(s).getAsJsonArray("banners")));

        s.route("/image/mall/*", req -> new StubServer.Raw("image/png", HomeRoutes.png(req.path)));

        // 跑马灯: the newest purchases first, then the seeded lines
        s.route("/webapp/theConsumerReporting", req -> {
            JsonArray msg = new JsonArray();
            synchronized (s) {
                JsonArray orders = mall(s).getAsJsonArray("orders");
                for (int i = orders.size() - 1; i >= 0 && msg.size() < 5; i--) {
                    JsonObject o = orders.get(i).getAsJsonObject();
                    if (!"SUCCESS".equals(str(o, "states"))) continue;
                    JsonObject buyer = s.user(intOf(o, "userId"));
                    String name = buyer == null ? "同学" : str(buyer, "userName");
                    for (JsonElement item : o.getAsJsonArray("items")) {
                        msg.add(name + " 兑换了 " + str(item.getAsJsonObject(), "courseName"));
                    }
                }
                msg.addAll(mall(s).getAsJsonArray("marquee"));
            }
            JsonObject entity = new JsonObject();
            entity.add("msg", msg);
            return StubServer.web(entity);
        });

        s.route("/webapp/storeList", req -> {
            String sellType = req.param("sellType");
            JsonArray list = new JsonArray();
            for (JsonElement e : mall(s).getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (sellType != null && !sellType.isEmpty() && !sellType.equals(str(g, "sellType"))) continue;
                JsonObject row = new JsonObject();
                for (String k : new String[]{"courseId", "courseName", "currentPrice", "credit", "pageBuycount", "logo"}) {
                    row.add(k, g.get(k));
                }
                list.add(row);
            }
            JsonObject entity = new JsonObject();
            entity.add("courseList", list);
            return StubServer.web(entity);
        });

        s.route("/webapp/storeDetail_new", req -> {
            JsonObject g = goods(s, req.intParam("courseId", 0));
            if (g == null) return StubServer.web(false, "没有此商品", null);
            JsonObject course = g.deepCopy();
            course.remove("labels");
            JsonObject entity = new JsonObject();
            entity.add("course", course);
            JsonObject u = s.user(req);
            entity.addProperty("residueCredit", u == null ? 0 : creditAccount(s, intOf(u, "userId")).get("residueCredits").getAsInt());
            return StubServer.web(entity);
        });

        s.route("/webapp/store/storeLabels", req -> {
            JsonObject g = goods(s, req.intParam("courseId", 0));
            if (g == null) return StubServer.web(false, "没有此商品", null);
            JsonObject entity = new JsonObject();
            entity.add("storeLabelList", g.has("labels") ? g.getAsJsonArray("labels") : new JsonArray());
            return StubServer.web(entity);
        });

        // 加入购物车: the cart keeps one row per good; goodsNumber becomes that row's number
        s.route("/webapp/addShopcart", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.web(false, "请先登录", null);
            JsonObject g = goods(s, req.intParam("goodsId", 0));
            if (g == null) return StubServer.web(false, "没有此商品", null);
            int number = req.intParam("goodsNumber", 0);
            if (number <= 0) return StubServer.web(false, "商品数量不正确", null);
            if (number > intOf(g, "surplus")) return StubServer.web(false, "库存不足", null);
            synchronized (s) {
                JsonArray cart = cart(s, intOf(u, "userId"));
                JsonObject row = null;
                for (JsonElement e : cart) {
                    if (intOf(e.getAsJsonObject(), "goodsId") == intOf(g, "courseId")) row = e.getAsJsonObject();
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", nextId(s, "cart"));
                    row.addProperty("goodsId", intOf(g, "courseId"));
                    cart.add(row);
                }
                row.addProperty("goodsNumber", number);
            }
            return StubServer.web(true, "加入购物车成功", null);
        });

        s.route("/webapp/queryShopCart", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.web(false, "请先登录", null);
            int uid = intOf(u, "userId");
            JsonObject entity = new JsonObject();
            synchronized (s) {
                JsonArray list = new JsonArray();
                for (JsonElement e : cart(s, uid)) {
                    JsonObject row = e.getAsJsonObject();
                    JsonObject g = goods(s, intOf(row, "goodsId"));
                    if (g == null) continue;
                    JsonObject bean = new JsonObject();
                    bean.addProperty("id", intOf(row, "id"));
                    bean.addProperty("goodsNumber", intOf(row, "goodsNumber"));
                    JsonObject course = new JsonObject();
                    for (String k : new String[]{"courseId", "courseName", "currentPrice", "logo"}) course.add(k, g.get(k));
                    bean.add("course", course);
                    list.add(bean);
                }
                entity.add("shopCartList", list);
                entity.add("userAddressList", addresses(s, uid).deepCopy());
                JsonObject defaults = mall(s).getAsJsonObject("defaultAddress");
                entity.addProperty("defaultUserAddressId", defaults.has(String.valueOf(uid)) ? defaults.get(String.valueOf(uid)).getAsInt() : 0);
            }
            return StubServer.web(entity);
        });

        // 删除购物车: ids joined by commas
        s.route("/webapp/delShopCarProductRecord", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.web(false, "请先登录", null);
            List<Integer> ids = new ArrayList<>();
            for (String id : String.valueOf(req.param("ids")).split(",")) {
                if (id.trim().matches("\\d+")) ids.add(Integer.parseInt(id.trim()));
            }
            int removed = 0;
            synchronized (s) {
                JsonArray cart = cart(s, intOf(u, "userId"));
                for (int i = cart.size() - 1; i >= 0; i--) {
                    if (ids.contains(intOf(cart.get(i).getAsJsonObject(), "id"))) {
                        cart.remove(i);
                        removed++;
                    }
                }
            }
            return removed > 0 ? StubServer.web(true, "删除成功", null) : StubServer.web(false, "商品不在购物车中", null);
        });

        s.route("/webapp/addUserAddress", req -> {
            JsonObject a = parse(req.param("userAddress"));
            if (a == null) return StubServer.web(false, "地址格式不正确", null);
            JsonObject u = userOf(s, req, a);
            if (u == null) return StubServer.web(false, "请先登录", null);
            if (str(a, "detail").isEmpty()) return StubServer.web(false, "详细地址不能为空", null);
            int uid = intOf(u, "userId");
            JsonObject saved = new JsonObject();
            synchronized (s) {
                saved.addProperty("id", nextId(s, "address"));
                for (String k : new String[]{"name", "tel", "detail", "postcode", "proviceName", "cityName", "areaName"}) {
                    saved.addProperty(k, str(a, k));
                }
                saved.addProperty("userId", uid);
                addresses(s, uid).add(saved);
                JsonObject defaults = mall(s).getAsJsonObject("defaultAddress");
                if (!defaults.has(String.valueOf(uid))) defaults.addProperty(String.valueOf(uid), intOf(saved, "id"));
            }
            JsonObject entity = new JsonObject();
            entity.addProperty("userAddressId", intOf(saved, "id"));
            return StubServer.web(true, "保存成功", entity);
        });

        // 修改地址: answers the saved address itself
        s.route("/webapp/updateUserAddress", req -> {
            JsonObject a = parse(req.param("userAddress"));
            if (a == null) return StubServer.fail("-1", "地址格式不正确");
            JsonObject u = userOf(s, req, a);
            if (u == null) return StubServer.fail("-1", "请先登录");
            synchronized (s) {
                for (JsonElement e : addresses(s, intOf(u, "userId"))) {
                    JsonObject saved = e.getAsJsonObject();
                    if (intOf(saved, "id") != intOf(a, "id")) continue;
                    for (String k : new String[]{"name", "tel", "detail", "postcode", "proviceName", "cityName", "areaName"}) {
                        if (a.has(k) && !a.get(k).isJsonNull()) saved.addProperty(k, str(a, k));
                    }
                    return saved.deepCopy();
                }
            }
            return StubServer.fail("-1", "地址不存在");
        });

        StubServer.Handler addOrder = req -> placeOrder(s, req);
        s.route("/webapp/addOrder", addOrder);
        s.route("/webapp/addOrder_new", addOrder);

        s.route("/webapp/queryOrderList", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.web(false, "请先登录", null);
            String state = req.param("orderState");
            int page = Math.max(1, req.intParam("currentPage", 1));
            int size = Math.max(1, req.intParam("pageSize", 10));
            List<JsonObject> mine = new ArrayList<>();
            synchronized (s) {
                JsonArray orders = mall(s).getAsJsonArray("orders");
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject o = orders.get(i).getAsJsonObject();
                    if (intOf(o, "userId") == intOf(u, "userId") && (state == null || state.equals(str(o, "states")))) {
                        mine.add(o);
                    }
                }
            }
            int total = Math.max(1, (mine.size() + size - 1) / size);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) list.add(orderJson(mine.get(i)));
            JsonObject pageJson = new JsonObject();
            pageJson.addProperty("totalPageSize", total);
            pageJson.addProperty("currentPage", page);
            pageJson.addProperty("last", page >= total);
            JsonObject entity = new JsonObject();
            entity.add("page", pageJson);
            entity.add("orderList", list);
            return StubServer.web(entity);
        });

        s.route("/webapp/repayOrder", req -> {
            JsonObject o = order(s, req.intParam("orderId", 0));
            JsonObject u = s.user(req);
            if (o == null || u == null || intOf(o, "userId") != intOf(u, "userId")) return StubServer.web(false, "订单不存在", null);
            if (!"INIT".equals(str(o, "states"))) return StubServer.web(false, "订单无法支付", null);
            String payType = req.param("payType") == null ? str(o, "payType") : req.param("payType");
            return StubServer.web(true, "请支付", payParams(o, payType));
        });

        s.route("/webapp/cancelOrder", req -> {
            JsonObject o = order(s, req.intParam("orderId", 0));
            JsonObject u = s.user(req);
            if (o == null || u == null || intOf(o, "userId") != intOf(u, "userId")) return StubServer.web(false, "订单不存在", null);
            synchronized (s) {
                if (!"INIT".equals(str(o, "states"))) return StubServer.web(false, "订单无法取消", null);
                o.addProperty("states", "CANCEL");
            }
            return StubServer.web(true, "订单已取消", null);
        });
    }

    /**
     * 下单. CREDIT: one good (courseId) times goodsNumber, paid at once from the user's credits.
     * Money (WEIXIN/ALIPAY): the cart rows named in shopCartIds become an unpaid order.
     */
    private static Object placeOrder(StubServer s, StubServer.Req req) {
        JsonObject u = s.user(req);
        if (u == null) return StubServer.web(false, "请先登录", null);
        int uid = intOf(u, "userId");
        String payType = req.param("payType");
        int addressId = req.intParam("userAddressId", 0);
        synchronized (s) {
            boolean addressFound = false;
            for (JsonElement e : addresses(s, uid)) addressFound |= intOf(e.getAsJsonObject(), "id") == addressId;
            if (!addressFound) return StubServer.web(false, "请选择收货地址", null);
            JsonObject o = new JsonObject();
            JsonArray items = new JsonArray();
            if ("CREDIT".equals(payType)) {
                JsonObject g = goods(s, req.intParam("courseId", 0));
                if (g == null) return StubServer.web(false, "没有此商品", null);
                int number = Math.max(1, req.intParam("goodsNumber", 1));
                if (number > intOf(g, "surplus")) return StubServer.web(false, "库存不足", null);
                int cost = intOf(g, "credit") * number;
                JsonObject account = creditAccount(s, uid);
                if (account.get("residueCredits").getAsInt() < cost) return StubServer.web(false, "学分不足", null);
                account.addProperty("residueCredits", account.get("residueCredits").getAsInt() - cost);
                JsonObject row = new JsonObject();
                row.addProperty("description", "兑换礼品 " + str(g, "courseName"));
                row.addProperty("credit", -cost);
                row.addProperty("createTime", now());
                JsonArray history = new JsonArray();
                history.add(row);
                if (account.has("history")) history.addAll(account.getAsJsonArray("history"));
                account.add("history", history);
                g.addProperty("surplus", intOf(g, "surplus") - number);
                g.addProperty("pageBuycount", intOf(g, "pageBuycount") + number);
                items.add(item(g, String.valueOf(intOf(g, "credit")), number, req.intParam("colorId", 0), req.intParam("sizeId", 0)));
                o.addProperty("states", "SUCCESS");
            } else if ("WEIXIN".equals(payType) || "ALIPAY".equals(payType)) {
                List<String> ids = new ArrayList<>();
                for (String id : String.valueOf(req.param("shopCartIds")).split(",")) ids.add(id.trim());
                JsonArray cart = cart(s, uid);
                for (int i = cart.size() - 1; i >= 0; i--) {
                    JsonObject row = cart.get(i).getAsJsonObject();
                    JsonObject g = goods(s, intOf(row, "goodsId"));
                    if (g == null || !ids.contains(String.valueOf(intOf(row, "id")))) continue;
                    items.add(item(g, String.valueOf(g.get("currentPrice").getAsDouble()), intOf(row, "goodsNumber"), 0, 0));
                    cart.remove(i);
                }
                if (items.size() == 0) return StubServer.web(false, "请选择商品", null);
                o.addProperty("states", "INIT");
            } else {
                return StubServer.web(false, "不支持的支付方式", null);
            }
            int id = nextId(s, "order");
            o.addProperty("orderId", id);
            o.addProperty("orderNo", "CS" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + id);
            o.addProperty("userId", uid);
            o.addProperty("payType", payType);
            o.addProperty("createTime", now());
            o.addProperty("userAddressId", addressId);
            o.addProperty("leaveWord", req.param("leaveWord"));
            o.add("items", items);
            mall(s).getAsJsonArray("orders").add(o);
            if ("CREDIT".equals(payType)) {
                JsonObject entity = new JsonObject();
                entity.addProperty("orderId", id);
                return StubServer.web(true, "购买成功", entity);
            }
            return StubServer.web(true, "下单成功", payParams(o, payType));
        }
    }

    /** What the app hands to WeChat (WEIXIN) or to Alipay (ALIPAY, entity.param) for the order. */
    private static JsonObject payParams(JsonObject o, String payType) {
        double total = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            total += Double.parseDouble(str(i, "price")) * intOf(i, "number");
        }
        String orderNo = str(o, "orderNo");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject p = new JsonObject();
        if ("ALIPAY".equals(payType)) {
            String content = "app_id=stub_alipay_app&biz_content={\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\""
                    + String.format(Locale.US, "%.2f", total) + "\",\"subject\":\"商城订单\"}&method=alipay.trade.app.pay&timestamp=" + timestamp;
            // The sign here is an MD5 of the content string alone, and the string carries no
            // sign_type. Alipay's app payment expects an RSA or RSA2 signature, made with the
            // merchant's private key, over the parameters sorted by name, so Alipay would not
            // accept this order string.
            p.addProperty("param", content + "&sign=" + BaseRoutes.md5(content));
        } else {
            String nonce = BaseRoutes.md5(orderNo + timestamp).substring(0, 16);
            p.addProperty("appid", "YOUR_WECHAT_APP_ID");
            p.addProperty("partnerid", "1900000109");
            // The prepay id here is built from an MD5 of the order number. In WeChat Pay, the
            // prepay id is issued by WeChat's own unified-order call for each order, so this value
            // is not one WeChat knows.
            p.addProperty("prepayid", "wx" + BaseRoutes.md5(orderNo).substring(0, 28));
            p.addProperty("noncestr", nonce);
            p.addProperty("timestamp", timestamp);
            p.addProperty("package", "Sign=WXPay");
            // The sign here is an upper-case MD5 of order number, nonce and timestamp only. WeChat
            // Pay's app sign works differently: the sent fields are sorted by name, joined as
            // key=value pairs, the merchant API key is appended, and that whole string is hashed.
            // So the WeChat client would not accept these parameters.
            p.addProperty("sign", BaseRoutes.md5(orderNo + nonce + timestamp).toUpperCase(Locale.US));
        }
        return p;
    }

    private static JsonObject item(JsonObject g, String price, int number, int colorId, int sizeId) {
        JsonObject i = new JsonObject();
        i.addProperty("courseId", intOf(g, "courseId"));
        i.addProperty("courseName", str(g, "courseName"));
        i.addProperty("logo", str(g, "logo"));
        i.addProperty("price", price);
        i.addProperty("number", number);
        if (colorId > 0) i.addProperty("colorId", colorId);
        if (sizeId > 0) i.addProperty("sizeId", sizeId);
        return i;
    }

    private static JsonObject orderJson(JsonObject o) {
        JsonObject j = new JsonObject();
        for (String k : new String[]{"orderId", "orderNo", "states", "payType", "createTime"}) j.add(k, o.get(k));
        JsonArray details = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("courseImgUrl", str(i, "logo"));
            d.addProperty("courseName", str(i, "courseName") + " ×" + intOf(i, "number"));
            d.addProperty("currentPirce", ("CREDIT".equals(str(o, "payType")) ? "" : "¥") + str(i, "price")
                    + ("CREDIT".equals(str(o, "payType")) ? "学分" : ""));
            details.add(d);
        }
        j.add("trxorderDetailList", details);
        return j;
    }

    // ---- data ----

    static JsonObject mall(StubServer s) {
        return s.data("mall");
    }

    private static JsonObject goods(StubServer s, int id) {
        for (JsonElement e : mall(s).getAsJsonArray("goods")) {
            if (intOf(e.getAsJsonObject(), "courseId") == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject order(StubServer s, int id) {
        for (JsonElement e : mall(s).getAsJsonArray("orders")) {
            if (intOf(e.getAsJsonObject(), "orderId") == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray cart(StubServer s, int uid) {
        return listOf(mall(s).getAsJsonObject("carts"), uid);
    }

    private static JsonArray addresses(StubServer s, int uid) {
        return listOf(mall(s).getAsJsonObject("addresses"), uid);
    }

    private static JsonArray listOf(JsonObject byUser, int uid) {
        synchronized (byUser) {
            if (!byUser.has(String.valueOf(uid))) byUser.add(String.valueOf(uid), new JsonArray());
            return byUser.getAsJsonArray(String.valueOf(uid));
        }
    }

    private static int nextId(StubServer s, String kind) {
        JsonObject next = mall(s).getAsJsonObject("nextId");
        int id = next.get(kind).getAsInt();
        next.addProperty(kind, id + 1);
        return id;
    }

    /** The user's credit account, the one the credits screen reads (clazz data "credits"). */
    static JsonObject creditAccount(StubServer s, int uid) {
        JsonObject all = s.<JsonObject>data("clazz").getAsJsonObject("credits");
        synchronized (s) {
            if (!all.has(String.valueOf(uid))) {
                JsonObject c = new JsonObject();
                c.addProperty("residueCredits", 0);
                c.addProperty("totalCredits", 0);
                c.addProperty("learnCredits", 0);
                c.addProperty("totalHours", 0);
                c.add("history", new JsonArray());
                all.add(String.valueOf(uid), c);
            }
        }
        return all.getAsJsonObject(String.valueOf(uid));
    }

    /** The user an address belongs to: the request's user, else the address's userId. */
    private static JsonObject userOf(StubServer s, StubServer.Req req, JsonObject address) {
        JsonObject u = s.user(req);
        return u != null ? u : s.user(intOf(address, "userId"));
    }

    private static JsonObject parse(String json) {
        try {
            return json == null ? null : new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String str(JsonObject o, String k) {
        return StartRoutes.str(o, k);
    }

    static int intOf(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? (int) o.get(k).getAsDouble() : 0;
    }
}
