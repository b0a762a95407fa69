/*
 * Replacement server, course tab (stand-in for the app's API server): theme courses, a theme's
 * weeks, a week's courses, the resource library (main page, week/keyword lists, detail) and the
 * watch time the app reports (addResourcePlayHistory, addCreditHistory), which is kept and summed
 * per user. Seeded from data/school.json; purchases (none unless a test adds one), play history
 * and credit history live in that data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class SchoolRoutes {

    private SchoolRoutes() {
    }

    public static void register(final StubServer s) {
        // 主题课程
        s.route("/app/course/themes", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            JsonArray list = new JsonArray();
            for (JsonElement e : school(s).getAsJsonArray("themes")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("themeid", t.get("themeid"));
                row.add("themeName", t.get("themeName"));
                row.addProperty("logoUrl", HomeRoutes.abs(s, t.get("logoUrl").getAsString()));
                row.add("summary", t.get("summary"));
                row.addProperty("weekNum", weeks(s, t.get("themeid").getAsInt()).size());
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("memberType", user.get("hasMember").getAsInt() == 1 ? "member" : "normal");
            data.add("themeList", list);
            return StubServer.ok(data);
        });

        // 主题下的每周课程
        s.route("/app/course/weeks", req -> {
            JsonObject theme = theme(s, req.intParam("themeId", 0));
            if (theme == null) return StubServer.fail("-1", "主题不存在");
            JsonObject courseTheme = new JsonObject();
            courseTheme.add("logoUrl", theme.get("logoUrl"));
            String context = theme.get("context").getAsString();
            courseTheme.addProperty("context", context.startsWith("/page/") ? HomeRoutes.abs(s, context) : context);
            JsonArray weeks = new JsonArray();
            for (JsonElement e : weeks(s, theme.get("themeid").getAsInt())) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                w.addProperty("courseNum", courses(s, w.get("weekId").getAsInt()).size());
                weeks.add(w);
            }
            JsonObject data = new JsonObject();
            data.add("courseTheme", courseTheme);
            data.add("courseWeekDtoList", weeks);
            return StubServer.ok(data);
        });

        // 一周的课程 (the week must belong to the theme)
        s.route("/app/course/courses", req -> {
            int themeId = req.intParam("themeId", 0);
            int weekId = req.intParam("weekId", 0);
            JsonObject week = null;
            for (JsonElement e : weeks(s, themeId)) {
                if (e.getAsJsonObject().get("weekId").getAsInt() == weekId) week = e.getAsJsonObject();
            }
            if (week == null) return StubServer.fail("-1", "课程不存在");
            JsonObject courseWeek = new JsonObject();
            courseWeek.add("imgUrl", week.get("imgUrl"));
            JsonObject data = new JsonObject();
            data.add("courseWeek", courseWeek);
            data.add("courseListDtoList", courses(s, weekId));
            return StubServer.ok(data);
        });

        // 资源库首页
        s.route("/webapp/resource/main", req -> {
            if (s.user(req) == null) return StubServer.web(false, "请先登录", null);
            JsonArray recommend = new JsonArray();
            for (JsonElement e : school(s).getAsJsonArray("resources")) {
                if (e.getAsJsonObject().get("recommend").getAsBoolean()) recommend.add(resourceRow(s, e.getAsJsonObject()));
            }
            JsonArray weeks = new JsonArray();
            for (JsonElement e : school(s).getAsJsonArray("resourceWeeks")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                w.addProperty("imgUrl", HomeRoutes.abs(s, "/image/school/rweek" + w.get("weekId").getAsInt() + ".png"));
                weeks.add(w);
            }
            JsonObject entity = new JsonObject();
            entity.add("recommendList", recommend);
            entity.add("resourceList", weeks);
            return StubServer.web(entity);
        });

        // 资源列表: by week, or by a keyword in the name; a page at a time
        s.route("/webapp/resource/list", req -> {
            String weekId = req.param("weekId");
            String name = req.param("name");
            boolean byWeek = weekId != null && !weekId.isEmpty();
            boolean byName = name != null && !name.trim().isEmpty();
            if (!byWeek && !byName) return StubServer.web(false, "请输入搜索内容", null);
            JsonArray found = new JsonArray();
            for (JsonElement e : school(s).getAsJsonArray("resources")) {
                JsonObject r = e.getAsJsonObject();
                boolean hit = byWeek ? r.get("weekId").getAsString().equals(weekId)
                        : r.get("courseName").getAsString().contains(name.trim());
                if (hit) found.add(resourceRow(s, r));
            }
            int size = Math.max(1, req.intParam("pageSize", 10));
            int page = Math.max(1, req.intParam("currentPage", 1));
            int total = Math.max(1, (found.size() + size - 1) / size);
            JsonArray pageRows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) pageRows.add(found.get(i));
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("currentPage", page);
            pageInfo.addProperty("totalPageSize", total);
            JsonObject entity = new JsonObject();
            entity.add("courseList", pageRows);
            entity.add("page", pageInfo);
            return StubServer.web(entity);
        });

        // 资源详情 with its videos; haveBuy only after a purchase was recorded
        s.route("/webapp/resource/detail", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.web(false, "请先登录", null);
            JsonObject r = resource(s, req.intParam("courseId", 0));
            if (r == null) return StubServer.web(false, "资源不存在", null);
            JsonObject detail = new JsonObject();
            detail.add("courseId", r.get("courseId"));
            detail.add("courseName", r.get("courseName"));
            detail.addProperty("logo", "/image/school/res" + r.get("courseId").getAsInt() + ".png");
            detail.add("subjectName", r.get("subjectName"));
            detail.add("currentPrice", r.get("currentPrice"));
            JsonArray videos = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("detailList")) {
                JsonObject v = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("kpointId", v.get("kpointId"));
                row.add("name", v.get("name"));
                row.addProperty("videoUrl", HomeRoutes.abs(s, v.get("video").getAsString()));
                row.addProperty("videoImg", HomeRoutes.abs(s, "/image/school/k" + v.get("kpointId").getAsInt() + ".png"));
                videos.add(row);
            }
            detail.add("detailList", videos);
            JsonObject entity = new JsonObject();
            entity.add("resourceDetail", detail);
            entity.addProperty("haveBuy", bought(s, user.get("userId").getAsInt(), r.get("courseId").getAsInt()));
            return StubServer.web(entity);
        });

        // 资源视频观看时长
        s.route("/webapp/addResourcePlayHistory", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.web(false, "用户不存在", null);
            int courseId = req.intParam("courseId", 0);
            int kpointId = req.intParam("kpointId", 0);
            int playTime = req.intParam("playTime", 0);
            JsonObject r = resource(s, courseId);
            if (r == null || !hasKpoint(r, kpointId)) return StubServer.web(false, "资源不存在", null);
            if (playTime <= 0) return StubServer.web(false, "播放时长无效", null);
            JsonObject row = new JsonObject();
            row.addProperty("userId", user.get("userId").getAsInt());
            row.addProperty("courseId", courseId);
            row.addProperty("kpointId", kpointId);
            row.addProperty("playTime", playTime);
            JsonObject entity = new JsonObject();
            synchronized (s) {
                school(s).getAsJsonArray("playHistory").add(row);
                entity.addProperty("totalPlayTime", playedSeconds(s, user.get("userId").getAsInt(), kpointId));
            }
            return StubServer.web(entity);
        });

        // 学分 (watch-time credit) of a lesson or replay: one credit per full minute watched
        s.route("/webapp/addCreditHistory", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.web(false, "用户不存在", null);
            int playTime = req.intParam("playTime", 0);
            int totalPlayTime = req.intParam("totalPlayTime", 0);
            if (playTime <= 0 || totalPlayTime < playTime) return StubServer.web(false, "播放时长无效", null);
            JsonObject row = new JsonObject();
            row.addProperty("userId", user.get("userId").getAsInt());
            row.addProperty("courseId", req.intParam("courseId", 0));
            row.addProperty("kpointId", req.intParam("kpointId", 0));
            row.addProperty("playTime", playTime);
            row.addProperty("totalPlayTime", totalPlayTime);
            row.addProperty("playType", req.intParam("playType", 0));
            row.addProperty("credit", playTime / 60);
            synchronized (s) {
                school(s).getAsJsonArray("creditHistory").add(row);
            }
            JsonObject entity = new JsonObject();
            entity.addProperty("credit", playTime / 60);
            return StubServer.web(entity);
        });

        s.route("/image/school/*", req -> new StubServer.Raw("image/png", HomeRoutes.png(req.path)));
        // resource videos: a tiny stand-in file
        s.route("/video/school/*", req -> HomeRoutes.video(req.path));
    }

    // ---- helpers ----

    static JsonObject school(StubServer s) {
        return s.<JsonObject>data("school");
    }

    /** Seconds of watch time credited to a user (resource videos and lessons). */
    static int creditedSeconds(StubServer s, int userId) {
        int sum = 0;
        synchronized (s) {
            for (String key : new String[]{"playHistory", "creditHistory"}) {
                for (JsonElement e : school(s).getAsJsonArray(key)) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("userId").getAsInt() == userId) sum += o.get("playTime").getAsInt();
                }
            }
        }
        return sum;
    }

    /** Seconds a user has watched one resource video. */
    static int playedSeconds(StubServer s, int userId, int kpointId) {
        int sum = 0;
        for (JsonElement e : school(s).getAsJsonArray("playHistory")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == userId && o.get("kpointId").getAsInt() == kpointId) {
                sum += o.get("playTime").getAsInt();
            }
        }
        return sum;
    }

    /** A course of a theme's week, or null. */
    static JsonObject themeCourse(StubServer s, int courseId) {
        for (java.util.Map.Entry<String, JsonElement> week : school(s).getAsJsonObject("courses").entrySet()) {
            for (JsonElement e : week.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("courseId").getAsInt() == courseId) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject theme(StubServer s, int themeId) {
        for (JsonElement e : school(s).getAsJsonArray("themes")) {
            if (e.getAsJsonObject().get("themeid").getAsInt() == themeId) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray weeks(StubServer s, int themeId) {
        JsonElement w = school(s).getAsJsonObject("weeks").get(String.valueOf(themeId));
        return w == null ? new JsonArray() : w.getAsJsonArray();
    }

    private static JsonArray courses(StubServer s, int weekId) {
        JsonElement c = school(s).getAsJsonObject("courses").get(String.valueOf(weekId));
        return c == null ? new JsonArray() : c.getAsJsonArray();
    }

    private static JsonObject resource(StubServer s, int courseId) {
        for (JsonElement e : school(s).getAsJsonArray("resources")) {
            if (e.getAsJsonObject().get("courseId").getAsInt() == courseId) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean hasKpoint(JsonObject resource, int kpointId) {
        for (JsonElement e : resource.getAsJsonArray("detailList")) {
            if (e.getAsJsonObject().get("kpointId").getAsInt() == kpointId) return true;
        }
        return false;
    }

    private static boolean bought(StubServer s, int userId, int courseId) {
        JsonElement list = school(s).getAsJsonObject("purchases").get(String.valueOf(userId));
        if (list == null) return false;
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.getAsInt() == courseId) return true;
        }
        return false;
    }

    private static JsonObject resourceRow(StubServer s, JsonObject r) {
        JsonObject row = new JsonObject();
        row.add("courseId", r.get("courseId"));
        row.add("courseName", r.get("courseName"));
        row.addProperty("logo", HomeRoutes.abs(s, "/image/school/res" + r.get("courseId").getAsInt() + ".png"));
        row.add("subjectName", r.get("subjectName"));
        return row;
    }
}
