/*
 * Replacement server, extras (stand-in for the app's API server): the daily sign-in calendar and
 * sign-in (once a day per user) and the timed coin bonus of a lesson (once per lesson and index).
 * Seeded from data/extra.json; everything changed is kept in that data, and rewards are added to
 * the user's uCoins. (Weekly tasks, achievements and the course-card share are in ClazzRoutes,
 * the lesson's team PK in HomeRoutes.)
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

public final class ExtraRoutes {

    private ExtraRoutes() {
    }

    public static void register(final StubServer s) {
        // 签到日历: consecutive days, whether today is signed, the signed days of this month by week
        s.route("/app/sign/signInfo", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            Set<LocalDate> days = signedDays(s, user);
            LocalDate today = LocalDate.now();
            int total = 0;
            for (LocalDate d = days.contains(today) ? today : today.minusDays(1); days.contains(d); d = d.minusDays(1)) {
                total++;
            }
            JsonArray weeks = new JsonArray();
            LocalDate monday = today.withDayOfMonth(1).with(DayOfWeek.MONDAY);
            for (; !monday.isAfter(today.withDayOfMonth(today.lengthOfMonth())); monday = monday.plusWeeks(1)) {
                JsonArray sign = new JsonArray();
                for (int i = 0; i < 7; i++) {
                    LocalDate d = monday.plusDays(i);
                    if (!days.contains(d)) continue;
                    JsonObject one = new JsonObject();
                    // 0 = Sunday, 1 = Monday ... 6 = Saturday
                    one.addProperty("day", d.getDayOfWeek().getValue() % 7);
                    one.addProperty("signTime", d.toString());
                    sign.add(one);
                }
                JsonObject week = new JsonObject();
                week.addProperty("monday", monday.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) + " 00:00:00");
                week.add("sign", sign);
                weeks.add(week);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalSign", total);
            data.addProperty("yesOrNo", days.contains(today) ? "yes" : "no");
            data.add("weekList", weeks);
            return StubServer.ok(data);
        });

        // 签到: once a day
        s.route("/app/sign/addSign", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            String today = LocalDate.now().toString();
            synchronized (s) {
                JsonArray list = signList(s, user);
                for (JsonElement e : list) {
                    if (today.equals(e.getAsString())) return StubServer.fail("SN1001", "今天已经签到过了");
                }
                list.add(today);
                addCoins(user, extra(s).get("signReward").getAsInt());
            }
            return StubServer.app("0", "签到成功，获得" + extra(s).get("signReward").getAsInt() + "U币", null);
        });

        // 课堂限时领U币: once per user, lesson and index
        s.route("/app/userQuestion/goldBonus", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            int ub = req.intParam("ubCredit", 0);
            if (ub <= 0) return StubServer.fail("GB4001", "奖励不存在");
            String key = user.get("userId").getAsInt() + "-" + req.intParam("kpointId", 0) + "-" + req.intParam("index", 0);
            synchronized (s) {
                JsonArray got = extra(s).getAsJsonArray("goldBonus");
                for (JsonElement e : got) {
                    if (key.equals(e.getAsString())) return StubServer.fail("GB4090", "已经领取过了");
                }
                got.add(key);
                addCoins(user, ub);
            }
            return StubServer.app("0", "领取成功", null);
        });
    }

    static JsonObject extra(StubServer s) {
        return s.data("extra");
    }

    private static JsonArray signList(StubServer s, JsonObject user) {
        JsonObject signs = extra(s).getAsJsonObject("signs");
        String uid = user.get("userId").getAsString();
        if (!signs.has(uid)) signs.add(uid, new JsonArray());
        return signs.getAsJsonArray(uid);
    }

    private static Set<LocalDate> signedDays(StubServer s, JsonObject user) {
        Set<LocalDate> days = new HashSet<>();
        synchronized (s) {
            for (JsonElement e : signList(s, user)) days.add(LocalDate.parse(e.getAsString()));
        }
        return days;
    }

    private static void addCoins(JsonObject user, int n) {
        int have = user.has("uCoins") ? user.get("uCoins").getAsInt() : 0;
        user.addProperty("uCoins", have + n);
    }
}
