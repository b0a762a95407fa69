/*
 * Replacement server, U-World (stand-in for the app's API server): the gate (which users have
 * U-World open comes from users.json "uworldOpen"), the trip map with each node's status for the
 * user, buying a ticket (the user's "uCoins" in users.json go down; too few coins are refused),
 * the node video's completion, the puzzle pieces and buying them (a city is lit when its three
 * layers are bought, which opens the next city; the last one pays the trip's award), and the shop
 * and picture web pages. Seeded from data/uworld.json; each user's progress lives in that data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class UWorldRoutes {
    static final String FINISHED = "finished";

    private UWorldRoutes() {
    }

    public static void register(final StubServer s) {
        // 是否开通U世界
        s.route("/webapp/toUWorld", req -> {
            JsonObject user = user(s, req);
            if (user == null) return StubServer.web(false, "请先登录", null);
            return StubServer.web(user.has("uworldOpen") && user.get("uworldOpen").getAsBoolean());
        });

        // 地图首页
        s.route("/app/uworld/home", req -> {
            JsonObject user = user(s, req);
            if (user == null) return withTime(StubServer.fail("-1", "请先登录"));
            String tripId = req.param("tripId");
            JsonObject trip = tripId == null || tripId.isEmpty() ? currentTrip(s) : trip(s, tripId);
            if (trip == null) return withTime(StubServer.fail("UW4004", "没有这期旅程"));
            JsonObject data = new JsonObject();
            data.add("tripId", trip.get("tripId"));
            data.addProperty("tripImage", HomeRoutes.abs(s, trip.get("tripImage").getAsString()));
            data.add("endDate", trip.get("endDate"));
            data.addProperty("ugem", progress(s, user).get("ugem").getAsInt());
            data.addProperty("ucoin", coins(user));
            JsonArray tripList = new JsonArray();
            for (JsonElement e : trips(s)) {
                JsonObject t = new JsonObject();
                t.add("tripId", e.getAsJsonObject().get("tripId"));
                tripList.add(t);
            }
            data.add("tripList", tripList);
            JsonArray nodes = new JsonArray();
            JsonArray seedNodes = trip.getAsJsonArray("nodes");
            for (int i = 0; i < seedNodes.size(); i++) {
                JsonObject n = seedNodes.get(i).getAsJsonObject();
                String nodeId = n.get("nodeId").getAsString();
                JsonObject row = new JsonObject();
                row.addProperty("nodeId", nodeId);
                row.add("sort", n.get("sort"));
                row.add("nodeName", n.get("nodeName"));
                row.addProperty("nodeImage", HomeRoutes.abs(s, "/image/uworld/" + nodeId + ".png"));
                row.addProperty("nodeVideo", HomeRoutes.abs(s, "/video/uworld/" + nodeId + ".mp4"));
                row.add("price", n.get("price"));
                row.addProperty("status", enabled(s, user, trip, i) ? "enabled" : "disabled");
                row.addProperty("ticketStatus", step(s, user, nodeId, "ticket"));
                row.addProperty("videoStatus", step(s, user, nodeId, "video"));
                row.addProperty("debrisStatus", step(s, user, nodeId, "debris"));
                row.addProperty("openRemark", openRemark(trip, i));
                nodes.add(row);
            }
            data.add("tripNodes", nodes);
            return withTime(StubServer.ok(data));
        });

        // 买机票: 扣 U币
        s.route("/app/uworld/buyTicket", req -> {
            JsonObject user = user(s, req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            Node node = node(s, req);
            if (node == null) return StubServer.fail("UW4004", "没有这个城市");
            if (expired(node.trip)) return StubServer.fail("UW4003", "该主题地图已结束");
            if (!enabled(s, user, node.trip, node.index)) return StubServer.fail("UW4001", "该地点暂未开启");
            synchronized (user) {
                if (done(s, user, node.id, "ticket")) return StubServer.fail("UW4002", "您已购票，请继续您的旅程");
                int price = node.seed.get("price").getAsInt();
                int coins = coins(user);
                if (coins < price) {
                    return StubServer.fail("UW4000", "U币不足，购买机票需要" + price + "U币，您还有" + coins + "U币");
                }
                user.addProperty("uCoins", coins - price);
                mark(s, user, node.id, "ticket");
            }
            JsonObject data = new JsonObject();
            data.addProperty("ucoin", coins(user));
            return StubServer.app("0", "购票成功", data);
        });

        // 节点视频看完
        s.route("/app/uworld/finishVideo", req -> {
            JsonObject user = user(s, req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            Node node = node(s, req);
            if (node == null) return StubServer.fail("UW4004", "没有这个城市");
            if (!done(s, user, node.id, "ticket")) return StubServer.fail("UW4005", "请先购买机票");
            mark(s, user, node.id, "video");
            JsonObject data = new JsonObject();
            data.addProperty("nodeId", node.id);
            data.addProperty("videoStatus", FINISHED);
            return StubServer.ok(data);
        });

        // 拼图碎片: 自带的碎片和每层三块候选
        s.route("/app/uworld/debris", req -> {
            JsonObject user = user(s, req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            Node node = node(s, req);
            if (node == null) return StubServer.fail("UW4004", "没有这个城市");
            if (!done(s, user, node.id, "ticket")) return StubServer.fail("UW4005", "请先购买机票");
            String city = node.seed.get("nodeName").getAsString();
            JsonObject own = new JsonObject();
            JsonObject all = new JsonObject();
            JsonArray prices = node.trip.getAsJsonArray("debrisPrices");
            for (int layer = 1; layer <= 3; layer++) {
                // 每层一边是自带的(auto), 另一边空着放候选碎片; 单数层空左边, 双数层空右边
                JsonObject l = new JsonObject();
                boolean leftAuto = layer % 2 == 0;
                l.add("left", ownPiece(s, node.id, city, layer, "left", leftAuto));
                l.add("right", ownPiece(s, node.id, city, layer, "right", !leftAuto));
                own.add("layer" + layer, l);
                JsonObject candidates = new JsonObject();
                for (int k = 1; k <= 3; k++) {
                    JsonObject c = new JsonObject();
                    String debrisId = debrisId(node.id, layer, k);
                    c.addProperty("debrisId", debrisId);
                    c.addProperty("imagePath", HomeRoutes.abs(s, "/image/uworld/" + debrisId + ".png"));
                    c.addProperty("price", prices.get(layer - 1).getAsJsonArray().get(k - 1).getAsInt());
                    candidates.add(String.valueOf(k), c);
                }
                all.add("layer" + layer, candidates);
            }
            JsonObject data = new JsonObject();
            data.add("ownDebris", own);
            data.add("allDebris", all);
            return StubServer.ok(data);
        });

        // 兑换三层碎片: 扣 U币, 点亮城市; 最后一个城市点亮时发放本期奖励
        s.route("/app/uworld/buyDebris", req -> {
            JsonObject user = user(s, req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            Node node = node(s, req);
            if (node == null) return StubServer.fail("UW4004", "没有这个城市");
            JsonObject data = new JsonObject();
            data.add("tripId", node.trip.get("tripId"));
            data.addProperty("nodeId", node.id);
            data.add("userId", user.get("userId"));
            data.addProperty("videoStatus", step(s, user, node.id, "video"));
            data.add("videoTime", JsonNull.INSTANCE);
            data.addProperty("finished", 0);
            data.add("awardUcoin", JsonNull.INSTANCE);
            data.add("awardImage", JsonNull.INSTANCE);
            String[] ids = String.valueOf(req.param("debrisIds")).split(",");
            JsonArray prices = node.trip.getAsJsonArray("debrisPrices");
            synchronized (user) {
                String refusal = null;
                int total = 0;
                if (!done(s, user, node.id, "ticket")) refusal = "请先购买机票";
                else if (done(s, user, node.id, "debris")) refusal = "这个城市的碎片已经兑换过了";
                else if (ids.length != 3) refusal = "每一层都要选一块碎片";
                else {
                    for (int layer = 1; layer <= 3 && refusal == null; layer++) {
                        int k = candidate(node.id, layer, ids[layer - 1].trim());
                        if (k == 0) refusal = "第" + layer + "层的碎片不对";
                        else total += prices.get(layer - 1).getAsJsonArray().get(k - 1).getAsInt();
                    }
                    if (refusal == null && coins(user) < total) {
                        refusal = "U币不足，兑换需要" + total + "U币，您还有" + coins(user) + "U币";
                    }
                }
                if (refusal != null) {
                    data.addProperty("message", refusal);
                    return StubServer.app("GL9999", refusal, data);
                }
                user.addProperty("uCoins", coins(user) - total);
                mark(s, user, node.id, "debris");
                boolean all = true;
                for (JsonElement e : node.trip.getAsJsonArray("nodes")) {
                    all &= done(s, user, e.getAsJsonObject().get("nodeId").getAsString(), "debris");
                }
                String message = "兑换成功，" + node.seed.get("nodeName").getAsString() + "已点亮";
                if (all) {
                    int award = node.trip.get("awardUcoin").getAsInt();
                    user.addProperty("uCoins", coins(user) + award);
                    data.addProperty("finished", 1);
                    data.addProperty("awardUcoin", award);
                    data.addProperty("awardImage", HomeRoutes.abs(s, node.trip.get("awardImage").getAsString()));
                    message = "恭喜你完成了所有旅程! 奖励" + award + "U币";
                }
                data.addProperty("message", message);
                return StubServer.app("0", message, data);
            }
        });

        // 商城与彩蛋网页
        s.route("/webapp/uworld/shop", req -> {
            JsonObject user = s.user(req);
            StringBuilder b = new StringBuilder("<h2>U世界商城</h2>");
            if (user != null) b.append("<p>我的U币：").append(coins(user)).append("</p>");
            b.append("<ul>");
            for (JsonElement e : s.<JsonObject>data("uworld").getAsJsonArray("shop")) {
                JsonObject g = e.getAsJsonObject();
                b.append("<li>").append(g.get("name").getAsString()).append(" ").append(g.get("price").getAsInt()).append("U币</li>");
            }
            return html("U世界商城", b.append("</ul>").toString());
        });
        s.route("/webapp/uworld/pictures", req -> {
            JsonObject user = s.user(req);
            JsonObject trip = trip(s, req.param("tripId"));
            StringBuilder b = new StringBuilder("<h2>城市彩蛋</h2><ul>");
            if (user != null && trip != null) {
                for (JsonElement e : trip.getAsJsonArray("nodes")) {
                    JsonObject n = e.getAsJsonObject();
                    if (done(s, user, n.get("nodeId").getAsString(), "debris")) {
                        b.append("<li><img src=\"").append(HomeRoutes.abs(s, "/image/uworld/" + n.get("nodeId").getAsString() + ".png"))
                                .append("\"> ").append(n.get("nodeName").getAsString()).append("</li>");
                    }
                }
            }
            return html("城市彩蛋", b.append("</ul>").toString());
        });

        s.route("/image/uworld/*", req -> new StubServer.Raw("image/png", HomeRoutes.png(req.path)));
        // 节点视频: 一个很小的替身文件
        s.route("/video/uworld/*", req -> new StubServer.Raw("video/mp4",
                ("\0\0\0\u0014ftypisom" + req.path).getBytes(StandardCharsets.ISO_8859_1)));
    }

    // ---- data ----

    static final class Node {
        JsonObject trip;
        JsonObject seed;
        int index;
        String id;
    }

    static JsonArray trips(StubServer s) {
        return s.<JsonObject>data("uworld").getAsJsonArray("trips");
    }

    static JsonObject trip(StubServer s, String tripId) {
        for (JsonElement e : trips(s)) {
            if (e.getAsJsonObject().get("tripId").getAsString().equals(tripId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The newest trip that has not ended (the last one when all have). */
    static JsonObject currentTrip(StubServer s) {
        JsonObject current = null;
        for (JsonElement e : trips(s)) {
            if (current == null || !expired(e.getAsJsonObject())) current = e.getAsJsonObject();
        }
        return current;
    }

    static Node node(StubServer s, StubServer.Req req) {
        JsonObject trip = trip(s, req.param("tripId"));
        if (trip == null) return null;
        JsonArray nodes = trip.getAsJsonArray("nodes");
        for (int i = 0; i < nodes.size(); i++) {
            JsonObject n = nodes.get(i).getAsJsonObject();
            if (n.get("nodeId").getAsString().equals(req.param("nodeId"))) {
                Node node = new Node();
                node.trip = trip;
                node.seed = n;
                node.index = i;
                node.id = n.get("nodeId").getAsString();
                return node;
            }
        }
        return null;
    }

    /** The signed-in user (token header with its auth); a userId in the query must be that user. */
    static JsonObject user(StubServer s, StubServer.Req req) {
        JsonObject user = BaseRoutes.headerUser(s, req);
        if (user == null) return null;
        String id = req.param("userId");
        if (id != null && !id.equals(user.get("userId").getAsString())) return null;
        return user;
    }

    static int coins(JsonObject user) {
        return user.has("uCoins") ? user.get("uCoins").getAsInt() : 0;
    }

    /** The user's progress: {ugem, nodes:{nodeId:{ticket, video, debris}}}. */
    static JsonObject progress(StubServer s, JsonObject user) {
        JsonObject all = s.<JsonObject>data("uworld").getAsJsonObject("progress");
        String uid = user.get("userId").getAsString();
        synchronized (all) {
            if (!all.has(uid)) {
                JsonObject p = new JsonObject();
                p.addProperty("ugem", 0);
                p.add("nodes", new JsonObject());
                all.add(uid, p);
            }
        }
        return all.getAsJsonObject(uid);
    }

    static boolean done(StubServer s, JsonObject user, String nodeId, String step) {
        JsonObject nodes = progress(s, user).getAsJsonObject("nodes");
        return nodes.has(nodeId) && nodes.getAsJsonObject(nodeId).has(step)
                && nodes.getAsJsonObject(nodeId).get(step).getAsBoolean();
    }

    static void mark(StubServer s, JsonObject user, String nodeId, String step) {
        JsonObject nodes = progress(s, user).getAsJsonObject("nodes");
        synchronized (nodes) {
            if (!nodes.has(nodeId)) nodes.add(nodeId, new JsonObject());
            nodes.getAsJsonObject(nodeId).addProperty(step, true);
        }
    }

    static String step(StubServer s, JsonObject user, String nodeId, String step) {
        return done(s, user, nodeId, step) ? FINISHED : "unfinished";
    }

    /** A city is open when it is published and the city before it is lit. */
    static boolean enabled(StubServer s, JsonObject user, JsonObject trip, int index) {
        JsonArray nodes = trip.getAsJsonArray("nodes");
        if (!nodes.get(index).getAsJsonObject().get("open").getAsBoolean()) return false;
        return index == 0 || done(s, user, nodes.get(index - 1).getAsJsonObject().get("nodeId").getAsString(), "debris");
    }

    static String openRemark(JsonObject trip, int index) {
        JsonObject n = trip.getAsJsonArray("nodes").get(index).getAsJsonObject();
        if (!n.get("open").getAsBoolean()) return n.get("openRemark").getAsString();
        if (index == 0) return "";
        return "点亮「" + trip.getAsJsonArray("nodes").get(index - 1).getAsJsonObject().get("nodeName").getAsString() + "」后开启";
    }

    static boolean expired(JsonObject trip) {
        String end = trip.get("endDate").getAsString();
        if (end.isEmpty()) return false;
        try {
            return new Date().after(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end));
        } catch (ParseException e) {
            return false;
        }
    }

    static String debrisId(String nodeId, int layer, int k) {
        return nodeId + "-L" + layer + "-" + k;
    }

    /** Which candidate (1..3) of the layer the id is, or 0. */
    static int candidate(String nodeId, int layer, String debrisId) {
        for (int k = 1; k <= 3; k++) {
            if (debrisId(nodeId, layer, k).equals(debrisId)) return k;
        }
        return 0;
    }

    private static JsonObject ownPiece(StubServer s, String nodeId, String city, int layer, String side, boolean auto) {
        JsonObject p = new JsonObject();
        p.addProperty("imagePath", auto ? HomeRoutes.abs(s, "/image/uworld/" + nodeId + "-L" + layer + "-" + side + ".png") : "");
        p.addProperty("debrisName", auto ? city + "·第" + layer + "层" : "放入碎片");
        p.addProperty("type", auto ? "auto" : "empty");
        return p;
    }

    private static JsonObject withTime(JsonObject reply) {
        reply.addProperty("timestamp", System.currentTimeMillis());
        return reply;
    }

    private static StubServer.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        return new StubServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
