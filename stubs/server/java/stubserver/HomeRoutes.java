/*
 * Replacement server, home tab (stand-in for the app's API server): banner, home rows, tutoring
 * list, replay addresses, previews, live-class entry, lesson introductions, name colours and the
 * team PK of a lesson. Seeded from data/home.json; the home step of each user (POST /app/home
 * with next=1 moves it on) is kept in that data. Also serves generated PNG images under
 * /image/home/ (png() is used by the other areas too), stand-in video files under /video/home/
 * and the preview and theme pages under /page/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class HomeRoutes {

    private HomeRoutes() {
    }

    public static void register(final StubServer s) {
        // 首页 Banner (typeId 27)
        s.route("/app/home/banner", req -> {
            if (req.intParam("typeId", 0) != 27) return StubServer.fail("-1", "广告位不存在");
            JsonArray out = new JsonArray();
            for (JsonElement e : home(s).getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("imagesUrl", abs(s, b.get("imagesUrl").getAsString()));
                if ("advertising".equals(b.get("sellType").getAsString())) {
                    b.addProperty("linkAddress", abs(s, b.get("linkAddress").getAsString()));
                }
                out.add(b);
            }
            return StubServer.ok(out);
        });

        // 首页数据: user summary, recommended live courses, playbacks, easy-school video
        s.route("/app/home", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "用户不存在");
            JsonObject home = home(s);
            String uid = user.get("userId").getAsString();
            JsonObject steps = home.getAsJsonObject("homeStep");
            int step = steps.has(uid) ? steps.get(uid).getAsInt() : 0;
            JsonArray recommendSteps = home.getAsJsonArray("recommend");
            if (req.intParam("next", 0) == 1 && step + 1 < recommendSteps.size()) {
                step++;
                steps.addProperty(uid, step);
            }
            JsonObject info = home.getAsJsonObject("userInfo").has(uid)
                    ? home.getAsJsonObject("userInfo").getAsJsonObject(uid) : new JsonObject();
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("token", str(user, "token"));
            userInfo.add("faction", info.has("faction") ? info.get("faction") : JsonNull.INSTANCE);
            userInfo.addProperty("imgUrl", str(user, "picImg"));
            userInfo.addProperty("userName", str(user, "userName"));
            // the seeded hours plus the watch time credited on this server, in whole hours
            int creditedSeconds = SchoolRoutes.creditedSeconds(s, user.get("userId").getAsInt());
            userInfo.addProperty("totalHours", (info.has("totalHours") ? info.get("totalHours").getAsInt() : 0) + creditedSeconds / 3600);
            userInfo.addProperty("completeNumber", info.has("completeNumber") ? info.get("completeNumber").getAsInt() : 0);
            userInfo.addProperty("remediationNumber", remediation(s, uid).size());

            JsonObject data = new JsonObject();
            data.add("userInfo", userInfo);
            data.add("courseRecommend", courseRows(s, recommendSteps.get(step).getAsJsonArray()));
            data.add("playBackList", courseRows(s, home.getAsJsonArray("playBack")));
            data.addProperty("video", abs(s, home.get("video").getAsString()));
            data.addProperty("videoUrl", abs(s, home.get("videoUrl").getAsString()));
            JsonObject reply = StubServer.ok(data);
            reply.addProperty("timestamp", System.currentTimeMillis());
            return reply;
        });

        // 补习列表
        s.route("/app/course/remediation", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            JsonArray out = new JsonArray();
            for (JsonElement e : remediation(s, user.get("userId").getAsString())) {
                JsonObject row = courseRow(s, e.getAsJsonObject());
                row.addProperty("logo", abs(s, row.get("logo").getAsString()));
                out.add(row);
            }
            return StubServer.ok(out);
        });

        // 补习课状态: "0" = the lesson is over, message asks whether to go on to the next one
        s.route("/app/course/remediation/classType", req -> {
            JsonObject k = kpoint(s, req.intParam("kpointId", 0));
            if (k == null) return StubServer.fail("-1", "课程不存在");
            if (k.get("ended").getAsBoolean()) {
                return StubServer.app("0", "本节课已结束，是否进入下一节课？", null);
            }
            return StubServer.app("1", "进入课堂", null);
        });

        // 点播视频地址 (replay)
        s.route("/app/course/dibblingVideoUrl", req -> {
            JsonObject k = kpoint(s, req.intParam("kpointId", 0));
            if (k == null || k.get("courseId").getAsInt() != req.intParam("courseId", -1)) {
                return StubServer.fail("-1", "课程不存在");
            }
            JsonObject user = s.user(req);
            JsonObject data = new JsonObject();
            data.addProperty("videotype", k.get("videotype").getAsString());
            data.addProperty("userNumber", user == null ? null : "u" + user.get("userId").getAsString());
            return StubServer.ok(data);
        });

        // 课程预览地址 (home courses marked preview, theme courses of type 1)
        s.route("/app/course/preview", req -> {
            String id = String.valueOf(req.intParam("courseId", 0));
            JsonObject course = home(s).getAsJsonObject("courses").getAsJsonObject(id);
            JsonObject themeCourse = SchoolRoutes.themeCourse(s, req.intParam("courseId", 0));
            boolean preview = course != null ? course.get("preview").getAsBoolean()
                    : themeCourse != null && themeCourse.get("type").getAsInt() == 1;
            if (!preview) return StubServer.fail("-1", "该课程暂无预览");
            return StubServer.ok(s.appUrl() + "page/preview?courseId=" + id);
        });

        // 直播课入口 (web): members only, and only while the class is open
        s.route("/webapp/toIntroduce", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.web(false, "请先登录", null);
            JsonObject course = home(s).getAsJsonObject("courses").getAsJsonObject(String.valueOf(req.intParam("courseId", 0)));
            if (course == null) return StubServer.web(false, "课程不存在", null);
            if (user.get("hasMember").getAsInt() != 1) return StubServer.web(false, "开通会员后才能进入直播课", null);
            if (!course.has("liveOpen") || !course.get("liveOpen").getAsBoolean()) {
                return StubServer.web(false, "直播尚未开始", null);
            }
            return StubServer.web(true, "成功", null);
        });

        // 课程介绍 (the classroom screen)
        s.route("/app/course/toIntroduce", req -> {
            int kpointId = req.intParam("kpointId", 0);
            JsonObject k = kpoint(s, kpointId);
            String courseId = String.valueOf(req.intParam("courseId", 0));
            JsonObject course = home(s).getAsJsonObject("courses").getAsJsonObject(courseId);
            if (course == null) {
                JsonObject c = SchoolRoutes.themeCourse(s, req.intParam("courseId", 0));
                if (c == null) return StubServer.fail("-1", "课程不存在");
                course = new JsonObject();
                course.addProperty("courseName", c.get("courseName").getAsString());
                course.addProperty("teacherName", "Lily");
                course.addProperty("introduce", c.get("specialtyName").getAsString() + "课");
            }
            JsonObject data = new JsonObject();
            data.addProperty("courseName", course.get("courseName").getAsString());
            data.addProperty("teacherName", course.get("teacherName").getAsString());
            data.addProperty("introduce", course.get("introduce").getAsString());
            data.addProperty("roomId", k == null ? "room-" + kpointId : k.get("roomId").getAsString());
            data.addProperty("videoUrl", k == null || k.get("videoUrl").getAsString().isEmpty() ? "" : abs(s, k.get("videoUrl").getAsString()));
            return StubServer.ok(data);
        });

        // 用户名渐变色、成就与年级名称
        s.route("/app/themeachievement/namecolor", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            JsonObject info = home(s).getAsJsonObject("userInfo").getAsJsonObject(user.get("userId").getAsString());
            JsonObject data = new JsonObject();
            data.add("color", info == null ? JsonNull.INSTANCE : info.get("color"));
            data.addProperty("achievementName", info == null ? "" : info.get("achievementName").getAsString());
            data.addProperty("gradeName", info == null ? "" : info.get("gradeName").getAsString());
            return StubServer.ok(data);
        });

        // 一节课的全员PK
        s.route("/app/userQuestion/dibbling/all", req -> {
            JsonElement pk = home(s).getAsJsonObject("pk").get(String.valueOf(req.intParam("kpointId", 0)));
            if (pk == null) return StubServer.fail("-1", "本节课暂无PK记录");
            return StubServer.ok(pk);
        });

        // preview and theme pages (what the app's web views load)
        s.route("/page/preview", req -> page("课程预览 " + req.param("courseId")));
        s.route("/page/theme", req -> page("主题详情 " + req.param("themeId")));

        // images: a small PNG of one colour made from the file name
        s.route("/image/home/*", req -> new StubServer.Raw("image/png", png(req.path)));
        // lesson replays and the easy-school video: a tiny stand-in file
        s.route("/video/home/*", req -> video(req.path));
    }

    // ---- helpers (SchoolRoutes uses abs and png too) ----

    static JsonObject home(StubServer s) {
        return s.<JsonObject>data("home");
    }

    /** A path on this server made absolute ("/image/a.png" → "http://127.0.0.1:port/image/a.png"). */
    static String abs(StubServer s, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return s.appUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static String str(JsonObject o, String key) {
        return StartRoutes.str(o, key);
    }

    private static JsonObject kpoint(StubServer s, int kpointId) {
        JsonElement k = home(s).getAsJsonObject("kpoints").get(String.valueOf(kpointId));
        return k == null ? null : k.getAsJsonObject();
    }

    private static JsonArray remediation(StubServer s, String uid) {
        JsonObject all = home(s).getAsJsonObject("remediation");
        return all.has(uid) ? all.getAsJsonArray(uid) : new JsonArray();
    }

    /** A course row with the course's name, logo (a path) and speciality filled in. */
    private static JsonObject courseRow(StubServer s, JsonObject row) {
        JsonObject out = row.deepCopy();
        JsonObject course = home(s).getAsJsonObject("courses").getAsJsonObject(row.get("courseId").getAsString());
        out.addProperty("courseName", course.get("courseName").getAsString());
        out.addProperty("logo", course.get("logo").getAsString());
        out.addProperty("specialtyName", course.get("specialtyName").getAsString());
        return out;
    }

    private static JsonArray courseRows(StubServer s, JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) out.add(courseRow(s, e.getAsJsonObject()));
        return out;
    }

    static StubServer.Raw page(String title) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
        return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A stand-in for a video file: the start of an MP4 header and the path. */
    static StubServer.Raw video(String path) {
        return new StubServer.Raw("video/mp4", ("\0\0\0\u0014ftypisom" + path).getBytes(StandardCharsets.ISO_8859_1));
    }

    /** A real 24x24 PNG of one colour, taken from the hash of the name. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        int w = 24, h = 24;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** One PNG chunk: length, type, data and the CRC of type and data. */
    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}
