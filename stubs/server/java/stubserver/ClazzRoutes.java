/*
 * Replacement server, class tab (stand-in for the app's API server): the user's class (info,
 * schedule, classmates page by page, joining by class code), the weekly class report, the growth
 * diary and its course cards (share page, card data, share titles, picture upload, the VOD upload
 * voucher and the upload address itself, the share switch), the honour wall (levels, themes and
 * achievements, claiming, certificates, theme ranking), credits (totals, record, help text, code
 * exchange), member card activation, weekly tasks and the advertisement list. Seeded from
 * data/clazz.json; app users come from data/users.json ("clazzId" is the user's class and is
 * changed by joining). Member cards and exchange codes are empty unless a test adds one.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ClazzRoutes {

    /** Classmates per page, in the class info and in userlistinfo. */
    static final int PAGE_SIZE = 10;
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private ClazzRoutes() {
    }

    public static void register(final StubServer s) {
        // ---- class ----

        // 班级信息: class, keguan, this week's schedule, own row and the first page of classmates
        s.route("/app/classgrades/info", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            JsonObject clazz = clazzOf(s, intOf(user, "clazzId"));
            if (clazz == null) return StubServer.fail("UCG4001", "你还没有加入班级，快输入班级激活码加入吧");
            List<JsonObject> ranked = ranked(s, clazz.get("classId").getAsInt());
            JsonObject classInfo = new JsonObject();
            classInfo.add("classId", clazz.get("classId"));
            classInfo.add("level", clazz.get("level"));
            classInfo.add("className", clazz.get("className"));
            classInfo.addProperty("classSizeReality", ranked.size());
            JsonArray schedule = new JsonArray();
            Calendar sunday = weekStart();
            for (JsonElement e : clazz.getAsJsonArray("schedule")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                int weekday = l.get("weekday").getAsInt();
                row.addProperty("showTime", day(sunday, 0, weekday) + " " + l.get("time").getAsString());
                row.addProperty("weekInfo", WEEK_NAMES[weekday - 1]);
                row.add("courseName", l.get("courseName"));
                row.add("logo", l.get("logo"));
                schedule.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("classInfo", classInfo);
            data.add("keguan", clazz.get("keguan"));
            data.add("classSchedule", schedule);
            int uid = intOf(user, "userId");
            JsonArray userList = new JsonArray();
            for (JsonObject m : ranked) {
                if (intOf(m, "userId") == uid) data.add("userInfo", m);
            }
            List<JsonObject> others = others(ranked, uid);
            for (int i = 0; i < Math.min(PAGE_SIZE, others.size()); i++) userList.add(others.get(i));
            data.add("userList", userList);
            return StubServer.ok(data);
        });

        // 班级成员: page N (1-based) of the classmates other than the user, by finished lessons
        s.route("/app/classgrades/userlistinfo", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            JsonObject clazz = clazzOf(s, intOf(user, "clazzId"));
            if (clazz == null) return StubServer.fail("UCG4001", "你还没有加入班级");
            List<JsonObject> others = others(ranked(s, clazz.get("classId").getAsInt()), intOf(user, "userId"));
            int page = Math.max(1, req.intParam("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, others.size()); i++) list.add(others.get(i));
            if (list.size() == 0) return StubServer.fail("UCG4005", "没有更多成员了");
            return StubServer.ok(list);
        });

        // 通过班级码进入班级: the code names a class; the user's class becomes that one
        s.route("/app/classgrades/intoclassbycode", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            String code = req.param("code") == null ? "" : req.param("code").trim();
            if (code.isEmpty()) return StubServer.fail("UCG4003", "请输入班级激活码");
            JsonObject target = null;
            for (JsonElement e : data(s).getAsJsonArray("classes")) {
                if (code.equalsIgnoreCase(e.getAsJsonObject().get("code").getAsString())) target = e.getAsJsonObject();
            }
            if (target == null) return StubServer.fail("UCG4002", "班级激活码错误，请核对后重新输入");
            synchronized (s) {
                if (clazzOf(s, intOf(user, "clazzId")) != null) return StubServer.fail("UCG4004", "你已加入班级，不能重复加入");
                user.addProperty("clazzId", target.get("classId").getAsInt());
            }
            return StubServer.app("0", "加入班级成功", null);
        });

        // 班级周报: the class's lessons whose day lies in [beginTime, endTime] (yyyy-MM-dd)
        s.route("/webapp/learningReport", req -> {
            JsonObject clazz = clazzOf(s, req.intParam("classId", 0));
            if (clazz == null) return StubServer.web(false, "班级不存在", null);
            Date begin = parse(req.param("beginTime"));
            Date end = parse(req.param("endTime"));
            if (begin == null || end == null || end.before(begin)) return StubServer.web(false, "时间范围有误", null);
            Calendar sunday = weekStart();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : clazz.getAsJsonArray("reports")) {
                JsonObject r = e.getAsJsonObject();
                String dayText = day(sunday, r.get("weekOffset").getAsInt(), r.get("weekday").getAsInt());
                Date d = parse(dayText);
                if (d.before(begin) || d.after(end)) continue;
                JsonObject row = new JsonObject();
                row.add("courseName", r.get("courseName"));
                row.addProperty("showTime", dayText);
                row.add("signNum", r.get("signNum"));
                row.add("finishNum", r.get("finishNum"));
                row.add("answerNum", r.get("answerNum"));
                rows.add(row);
            }
            rows.sort((a, b) -> a.get("showTime").getAsString().compareTo(b.get("showTime").getAsString()));
            JsonArray infoList = new JsonArray();
            for (JsonObject r : rows) infoList.add(r);
            JsonObject report = new JsonObject();
            report.add("className", clazz.get("className"));
            report.addProperty("classSizeReality", ranked(s, clazz.get("classId").getAsInt()).size());
            report.add("infoList", infoList);
            JsonObject entity = new JsonObject();
            entity.add("report", report);
            return StubServer.web(entity);
        });

        // ---- growth diary and course card ----

        // 成长日记: the lessons of the given user (or, with no userId, the signed-in one)
        s.route("/webapp/getRoomQuiz", req -> {
            JsonObject person = subject(s, req, req.intParam("userId", 0));
            if (person == null) return StubServer.web(false, "用户不存在", null);
            JsonArray list = new JsonArray();
            for (JsonElement e : growth(s, intOf(person, "userId"))) {
                JsonObject g = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String k : new String[]{"courseKpointId", "courseId", "courseName", "liveTime", "questionNum", "rightNum"}) {
                    row.add(k, g.get(k));
                }
                list.add(row);
            }
            JsonObject entity = new JsonObject();
            entity.add("userQuestionCounts", list);
            return StubServer.web(entity);
        });

        // 课卡分享页: lessons that have a web card get its address, the others an error code
        s.route("/app/course/shareStudy", req -> {
            int kpointId = req.intParam("kpointId", 0);
            JsonObject lesson = anyLesson(s, kpointId);
            if (lesson == null || !lesson.get("webCard").getAsBoolean()) return StubServer.fail("1", "该课程暂无分享页");
            JsonObject data = new JsonObject();
            data.addProperty("url", HomeRoutes.abs(s, "/page/coursecard/" + kpointId));
            data.addProperty("title1", "我在课堂上的精彩表现");
            data.addProperty("title2", lesson.get("courseName").getAsString());
            return StubServer.ok(data);
        });

        s.route("/page/coursecard/*", req -> {
            String html = "<html><head><meta charset=\"utf-8\"><title>学情报告</title></head><body><h1>学情报告 "
                    + req.path.substring(req.path.lastIndexOf('/') + 1) + "</h1></body></html>";
            return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        // 课程学情卡: {kpointId, userId}; the lesson as that user (or the signed-in one) had it
        s.route("/app/course/card", req -> {
            int kpointId = req.intParam("kpointId", 0);
            JsonObject person = subject(s, req, req.intParam("userId", 0));
            if (person == null) return StubServer.fail("-1", "用户不存在");
            JsonObject card = data(s).getAsJsonObject("courseCards").has(String.valueOf(kpointId))
                    ? data(s).getAsJsonObject("courseCards").getAsJsonObject(String.valueOf(kpointId)) : null;
            if (card == null) return StubServer.fail("-1", "课程不存在");
            JsonObject lesson = lesson(s, intOf(person, "userId"), kpointId);
            JsonObject user = new JsonObject();
            user.add("userId", person.get("userId"));
            user.add("userName", person.get("userName"));
            user.addProperty("showName", showName(person));
            user.add("picImg", person.get("picImg"));
            user.addProperty("faction", person.has("faction") ? person.get("faction").getAsString() : "blue");
            JsonObject data = new JsonObject();
            data.add("user", user);
            data.add("digestUrl", card.get("digestUrl").isJsonNull() ? JsonNull.INSTANCE
                    : new com.google.gson.JsonPrimitive(HomeRoutes.abs(s, card.get("digestUrl").getAsString())));
            data.add("mp3Url", card.get("mp3Url"));
            data.add("courseLogo", card.get("courseLogo"));
            data.addProperty("classtype", lesson == null ? 0 : lesson.get("classtype").getAsInt());
            data.addProperty("totalCredits", lesson == null ? 0 : lesson.get("credits").getAsInt());
            int sum = lesson == null ? 0 : lesson.get("questionNum").getAsInt();
            int correct = lesson == null ? 0 : lesson.get("rightNum").getAsInt();
            JsonObject question = new JsonObject();
            question.addProperty("correct", correct);
            question.addProperty("sum", sum);
            question.addProperty("accuracy", sum == 0 ? "0%" : (correct * 100 / sum) + "%");
            data.add("questionUserInfo", question);
            JsonObject finish = new JsonObject();
            finish.addProperty("courseDuration", lesson == null ? 0 : lesson.get("duration").getAsInt());
            finish.addProperty("duration", lesson == null ? 0 : lesson.get("duration").getAsInt());
            finish.add("succeed", lesson == null ? JsonNull.INSTANCE : lesson.get("finished"));
            data.add("finishCourse", finish);
            JsonObject signIn = new JsonObject();
            signIn.add("succeed", lesson == null ? JsonNull.INSTANCE : lesson.get("signed"));
            signIn.addProperty("continuousNumber", lesson == null ? 0 : lesson.get("continuousSign").getAsInt());
            signIn.add("timestamp", lesson == null ? JsonNull.INSTANCE : lesson.get("liveTime"));
            data.add("signIn", signIn);
            data.add("questionAnswers", new JsonArray());
            JsonObject reply = StubServer.ok(data);
            reply.addProperty("oK", true);
            reply.addProperty("timestamp", System.currentTimeMillis());
            return reply;
        });

        // 分享参数: the two share titles and the user's picture
        s.route("/webapp/courseCard/shareParams", req -> {
            JsonObject person = subject(s, req, req.intParam("userId", 0));
            if (person == null) return StubServer.web(false, "用户不存在", null);
            String courseName = "课堂学情报告";
            for (JsonElement e : growth(s, intOf(person, "userId"))) {
                if (String.valueOf(e.getAsJsonObject().get("courseId").getAsInt()).equals(req.param("courseId"))) {
                    courseName = e.getAsJsonObject().get("courseName").getAsString();
                }
            }
            JsonObject entity = new JsonObject();
            entity.addProperty("title1", person.get("userName").getAsString() + "的学情报告");
            entity.addProperty("title2", courseName);
            entity.add("userPicImg", person.get("picImg"));
            return StubServer.web(entity);
        });

        // 分享开关
        s.route("/webapp/courseCard/shareIsOpen", req -> {
            JsonObject entity = new JsonObject();
            entity.add("videoSharing", data(s).get("shareSwitch"));
            return StubServer.web(entity);
        });

        // 课堂截图上传: multipart "fileupload"; the reply is the stored picture's {url, fileName}
        s.route("/image/courseCardUpload", req -> {
            byte[] bytes = req.files.get("fileupload");
            if (bytes == null || bytes.length == 0) return StubServer.fail("-1", "没有收到文件");
            String name = System.currentTimeMillis() + "_" + req.fileNames.get("fileupload").replaceAll("[^A-Za-z0-9._-]", "_");
            uploads(s).put(name, bytes);
            JsonObject reply = new JsonObject();
            reply.addProperty("url", HomeRoutes.abs(s, "/image/clazz/upload/" + name));
            reply.addProperty("fileName", name);
            return reply;
        });

        s.route("/image/clazz/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            byte[] stored = req.path.startsWith("/image/clazz/upload/") ? uploads(s).get(name) : null;
            return new StubServer.Raw("image/png", stored != null ? stored : HomeRoutes.png(req.path));
        });

        // 录像上传凭证: a video id, the address on this server that takes the file, and its auth
        s.route("/webapp/courseCard/uploadVoucher", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.web(false, "请先登录", null);
            String title = req.param("title");
            if (title == null || title.trim().isEmpty()) return StubServer.web(false, "标题不能为空", null);
            JsonObject video = new JsonObject();
            String videoId = "cc" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            video.addProperty("videoId", videoId);
            video.addProperty("uploadAuth", UUID.randomUUID().toString());
            video.addProperty("uploadAddress", s.appUrl() + "vod/courseCard/" + videoId);
            video.add("userId", user.get("userId"));
            video.addProperty("title", title);
            video.addProperty("fileName", req.param("fileName"));
            video.addProperty("size", -1);
            synchronized (s) {
                videos(s).add(video);
            }
            JsonObject entity = new JsonObject();
            for (String k : new String[]{"videoId", "uploadAddress", "uploadAuth"}) entity.add(k, video.get(k));
            return StubServer.web(entity);
        });

        // the upload address of a voucher: takes the file's bytes when the auth matches
        s.route("/vod/courseCard/*", req -> {
            String videoId = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject video = null;
            for (JsonElement e : videos(s)) {
                if (videoId.equals(e.getAsJsonObject().get("videoId").getAsString())) video = e.getAsJsonObject();
            }
            String auth = req.header("X-Upload-Auth");
            auth = auth == null ? null : URLDecoder.decode(auth, "UTF-8");
            if (video == null || !video.get("uploadAuth").getAsString().equals(auth)) {
                throw new IllegalStateException("upload refused: unknown video or wrong auth");
            }
            synchronized (s) {
                video.addProperty("size", req.body.length);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("VideoId", videoId);
            reply.addProperty("Size", req.body.length);
            return reply;
        });

        // ---- honour wall ----

        s.route("/app/themeachievement/levels", req -> StubServer.ok(honor(s).getAsJsonArray("levels")));

        // 荣誉墙: {levelId|null, userId}; the wall of that user (0 = the signed-in one) at a level
        s.route("/app/themeachievement/list", req -> {
            int wallId = req.json != null && req.json.has("userId") ? req.json.get("userId").getAsInt() : 0;
            JsonObject owner = subject(s, req, wallId);
            if (owner == null) return StubServer.fail("-1", "请先登录");
            String uid = owner.get("userId").getAsString();
            int level = req.json != null && req.json.has("levelId") && !req.json.get("levelId").isJsonNull()
                    ? req.json.get("levelId").getAsInt() : intOf(owner, "level");
            JsonObject achState = honor(s).getAsJsonObject("userAch").has(uid)
                    ? honor(s).getAsJsonObject("userAch").getAsJsonObject(uid) : new JsonObject();
            JsonArray themes = new JsonArray();
            for (JsonElement e : honor(s).getAsJsonArray("themes")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("levelId").getAsInt() != level) continue;
                JsonObject theme = new JsonObject();
                theme.add("themeId", t.get("themeId"));
                theme.add("sequence", t.get("sequence"));
                theme.add("themeName", t.get("themeName"));
                JsonArray achList = new JsonArray();
                for (JsonElement a : t.getAsJsonArray("achList")) {
                    JsonObject ach = a.getAsJsonObject().deepCopy();
                    for (String k : new String[]{"cardImg", "finishedImg", "notFinishedImg"}) {
                        ach.addProperty(k, HomeRoutes.abs(s, ach.get(k).getAsString()));
                    }
                    ach.add("seeNum", achState.has(ach.get("id").getAsString()) ? achState.get(ach.get("id").getAsString()) : JsonNull.INSTANCE);
                    achList.add(ach);
                }
                theme.add("achList", achList);
                themes.add(theme);
            }
            int defShow = themes.size() == 0 ? 0 : themes.get(0).getAsJsonObject().get("themeId").getAsInt();
            JsonObject current = honor(s).getAsJsonObject("currentTheme");
            if (current.has(uid)) {
                for (JsonElement t : themes) {
                    if (t.getAsJsonObject().get("themeId").getAsInt() == current.get(uid).getAsInt()) defShow = current.get(uid).getAsInt();
                }
            }
            JsonObject user = honor(s).getAsJsonObject("stats").has(uid)
                    ? honor(s).getAsJsonObject("stats").getAsJsonObject(uid).deepCopy() : new JsonObject();
            user.add("userName", owner.get("userName"));
            user.addProperty("levelName", levelName(s, intOf(owner, "level")));
            user.add("picImg", owner.get("picImg"));
            JsonObject data = new JsonObject();
            data.addProperty("defShow", defShow);
            data.add("themeAchList", themes);
            data.add("user", user);
            return StubServer.ok(data);
        });

        // 激活成就: {id}; an earned card (seeNum 0) of the signed-in user becomes claimed
        s.route("/app/themeachievement/activation", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            String id = req.param("id");
            JsonObject all = honor(s).getAsJsonObject("userAch");
            synchronized (s) {
                JsonObject mine = all.has(user.get("userId").getAsString()) ? all.getAsJsonObject(user.get("userId").getAsString()) : null;
                if (id == null || mine == null || !mine.has(id) || mine.get(id).getAsInt() != 0) {
                    return StubServer.fail("-1", "该成就暂不能领取");
                }
                mine.addProperty(id, 1);
            }
            return StubServer.app("0", "领取成功", null);
        });

        // 主题证书: {themeId}; the signed-in user's certificates of that theme
        s.route("/app/themeachievement/certificate", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            JsonObject mine = honor(s).getAsJsonObject("certificates").has(user.get("userId").getAsString())
                    ? honor(s).getAsJsonObject("certificates").getAsJsonObject(user.get("userId").getAsString()) : new JsonObject();
            String themeId = String.valueOf(req.intParam("themeId", 0));
            if (!mine.has(themeId) || mine.getAsJsonArray(themeId).size() == 0) {
                return StubServer.fail("-1", "完成本主题的学习后即可获得证书");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : mine.getAsJsonArray(themeId)) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("certificateImg", HomeRoutes.abs(s, c.get("certificateImg").getAsString()));
                if (!c.get("userCertificateImg").isJsonNull()) {
                    c.addProperty("userCertificateImg", HomeRoutes.abs(s, c.get("userCertificateImg").getAsString()));
                }
                c.addProperty("showName", showName(user));
                list.add(c);
            }
            return StubServer.ok(list);
        });

        // 主题积分排行: the theme's board, highest total first
        s.route("/app/themeachievement/ranking", req -> {
            String themeId = String.valueOf(req.intParam("themeId", 0));
            List<JsonObject> rows = new ArrayList<>();
            JsonObject boards = honor(s).getAsJsonObject("ranking");
            if (boards.has(themeId)) {
                for (JsonElement e : boards.getAsJsonArray(themeId)) {
                    JsonObject r = e.getAsJsonObject();
                    JsonObject p = person(s, r.get("userId").getAsInt());
                    if (p == null) continue;
                    JsonObject row = new JsonObject();
                    row.add("userName", p.get("userName"));
                    row.add("picImg", p.get("picImg"));
                    row.addProperty("faction", p.has("faction") ? p.get("faction").getAsString() : "blue");
                    row.add("total", r.get("total"));
                    row.add("color", r.get("color"));
                    row.add("levelName", r.get("levelName"));
                    row.add("achName", r.get("achName"));
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> b.get("total").getAsInt() - a.get("total").getAsInt());
            JsonArray list = new JsonArray();
            for (JsonObject r : rows) list.add(r);
            JsonObject data = new JsonObject();
            data.add("randingList", list);
            return StubServer.ok(data);
        });

        // 荣誉排行 (web form; no screen reads more than errorCode and message)
        s.route("/webapp/honorRanking", req -> StubServer.app("0", "成功", null));

        // ---- credits ----

        // 学分: totals and one page (currpage, pageSize) of the record, newest first; the watch
        // time credits the course tab keeps (school data "creditHistory") are counted in
        s.route("/webapp/getCreditHistory", req -> {
            JsonObject person = subject(s, req, req.intParam("userId", 0));
            if (person == null) return StubServer.web(false, "用户不存在", null);
            JsonObject c = credits(s, intOf(person, "userId"));
            List<JsonObject> history = new ArrayList<>();
            int watched = 0;
            for (JsonObject w : watchCredits(s, intOf(person, "userId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("description", "观看课程获得");
                row.add("credit", w.get("credit"));
                row.addProperty("createTime", "");
                history.add(row);
                watched += w.get("credit").getAsInt();
            }
            for (JsonElement e : c.getAsJsonArray("history")) history.add(e.getAsJsonObject());
            int pageSize = Math.max(1, req.intParam("pageSize", 10));
            int page = Math.max(1, req.intParam("currpage", 1));
            int totalPages = Math.max(1, (history.size() + pageSize - 1) / pageSize);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, history.size()); i++) list.add(history.get(i));
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("currentPage", page);
            pageInfo.addProperty("totalPageSize", totalPages);
            pageInfo.addProperty("last", page >= totalPages);
            JsonObject entity = new JsonObject();
            entity.addProperty("residueCredits", c.get("residueCredits").getAsInt() + watched);
            entity.addProperty("totalCredits", c.get("totalCredits").getAsInt() + watched);
            entity.addProperty("learnCredits", c.get("learnCredits").getAsInt() + watched);
            entity.add("totalHours", c.get("totalHours"));
            entity.add("page", pageInfo);
            entity.add("creditHistory", list);
            return StubServer.web(entity);
        });

        // 如何获得学分
        s.route("/webapp/howToGet", req -> StubServer.web(data(s).get("howToGet")));

        // 兑换学分: a known, unused exchange code adds its credits; the reply is {oK, message}
        s.route("/app/credit/exchange", req -> {
            JsonObject person = subject(s, req, req.intParam("userId", 0));
            JsonObject reply = new JsonObject();
            if (person == null) {
                reply.addProperty("oK", false);
                reply.addProperty("message", "请先登录");
                return reply;
            }
            String code = req.param("code") == null ? "" : req.param("code").trim();
            synchronized (s) {
                JsonObject found = null;
                for (JsonElement e : data(s).getAsJsonArray("creditCodes")) {
                    if (code.equalsIgnoreCase(e.getAsJsonObject().get("code").getAsString())) found = e.getAsJsonObject();
                }
                if (found == null || (found.has("used") && found.get("used").getAsBoolean())) {
                    reply.addProperty("oK", false);
                    reply.addProperty("message", found == null ? "兑换码无效，请核对后重新输入" : "该兑换码已被使用");
                    return reply;
                }
                found.addProperty("used", true);
                int amount = found.get("credits").getAsInt();
                JsonObject c = credits(s, intOf(person, "userId"));
                c.addProperty("residueCredits", c.get("residueCredits").getAsInt() + amount);
                c.addProperty("totalCredits", c.get("totalCredits").getAsInt() + amount);
                JsonObject row = new JsonObject();
                row.addProperty("description", "兑换码兑换");
                row.addProperty("credit", amount);
                row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                JsonArray history = new JsonArray();
                history.add(row);
                history.addAll(c.getAsJsonArray("history"));
                c.add("history", history);
            }
            reply.addProperty("oK", true);
            reply.addProperty("message", "兑换成功");
            return reply;
        });

        // 会员卡激活: {cardNo}; a known, unused card makes the signed-in user a member
        s.route("/app/membercard", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            String cardNo = req.param("cardNo") == null ? "" : req.param("cardNo").trim();
            synchronized (s) {
                JsonObject card = null;
                for (JsonElement e : data(s).getAsJsonArray("memberCards")) {
                    if (cardNo.equalsIgnoreCase(e.getAsJsonObject().get("cardNo").getAsString())) card = e.getAsJsonObject();
                }
                if (card == null) return StubServer.fail("-1", "卡号不存在，请核对后重新输入");
                if (card.has("used") && card.get("used").getAsBoolean()) return StubServer.fail("-1", "该会员卡已被激活");
                card.addProperty("used", true);
                user.addProperty("hasMember", 1);
            }
            return StubServer.app("0", "激活成功，已开通会员", null);
        });

        // ---- weekly tasks, advertisements ----

        s.route("/app/weeklytask/list", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            JsonObject tasks = data(s).getAsJsonObject("tasks");
            JsonObject data = new JsonObject();
            data.add("id", tasks.get("id"));
            String uid = user.get("userId").getAsString();
            data.add("weeklyItemJson", tasks.getAsJsonObject("items").has(uid) ? tasks.getAsJsonObject("items").get(uid) : new JsonArray());
            return StubServer.ok(data);
        });

        // 领取任务奖励: a finished task (status 1) becomes claimed and its reward goes to the user
        s.route("/app/weeklytask/receive", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            JsonObject tasks = data(s).getAsJsonObject("tasks");
            if (req.intParam("id", 0) != tasks.get("id").getAsInt()) return StubServer.fail("-1", "任务已过期");
            String uid = user.get("userId").getAsString();
            synchronized (s) {
                if (tasks.getAsJsonObject("items").has(uid)) {
                    for (JsonElement e : tasks.getAsJsonObject("items").getAsJsonArray(uid)) {
                        JsonObject t = e.getAsJsonObject();
                        if (t.get("code").getAsString().equals(req.param("code")) && t.get("status").getAsInt() == 1) {
                            t.addProperty("status", 2);
                            user.addProperty("uCoins", intOf(user, "uCoins") + t.get("rewards").getAsInt());
                            return StubServer.app("0", "领取成功", null);
                        }
                    }
                }
            }
            return StubServer.fail("-1", "该任务暂不可领取");
        });

        s.route("/app/advertisement/list", req -> {
            JsonArray ads = data(s).getAsJsonArray("advertisements");
            if (ads.size() == 0) return StubServer.fail("1", "暂无广告");
            return StubServer.ok(ads);
        });
    }

    // ---- helpers ----

    static JsonObject data(StubServer s) {
        return s.<JsonObject>data("clazz");
    }

    private static JsonObject honor(StubServer s) {
        return data(s).getAsJsonObject("honor");
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static JsonObject clazzOf(StubServer s, int classId) {
        for (JsonElement e : data(s).getAsJsonArray("classes")) {
            if (e.getAsJsonObject().get("classId").getAsInt() == classId) return e.getAsJsonObject();
        }
        return null;
    }

    /** An app user (users.json) or a seeded student. */
    static JsonObject person(StubServer s, int userId) {
        JsonObject u = s.user(userId);
        if (u != null) return u;
        for (JsonElement e : data(s).getAsJsonArray("students")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user a request is about: the given id when there is one, else the one signed in. */
    private static JsonObject subject(StubServer s, StubServer.Req req, int userId) {
        return userId > 0 ? person(s, userId) : s.user(req);
    }

    private static String showName(JsonObject p) {
        if (p.has("showName")) return p.get("showName").getAsString();
        return p.has("englishName") ? p.get("englishName").getAsString() : "";
    }

    private static String levelName(StubServer s, int levelId) {
        for (JsonElement e : honor(s).getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("levelId").getAsInt() == levelId) return e.getAsJsonObject().get("levelName").getAsString();
        }
        return "";
    }

    /** Finished lessons: the member's own field, else the honour stats, else 0. */
    private static int completeHours(StubServer s, JsonObject p) {
        if (p.has("completeHours")) return p.get("completeHours").getAsInt();
        JsonObject stats = honor(s).getAsJsonObject("stats");
        String uid = p.get("userId").getAsString();
        if (stats.has(uid) && !stats.getAsJsonObject(uid).get("completeHours").isJsonNull()) {
            return stats.getAsJsonObject(uid).get("completeHours").getAsInt();
        }
        return 0;
    }

    /** The class's members (app users and students), most finished lessons first, with rownum. */
    private static List<JsonObject> ranked(StubServer s, int classId) {
        List<JsonObject> members = new ArrayList<>();
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : s.<JsonArray>data("users")) all.add(e);
        for (JsonElement e : data(s).getAsJsonArray("students")) all.add(e);
        for (JsonElement e : all) {
            JsonObject p = e.getAsJsonObject();
            if (intOf(p, "clazzId") != classId) continue;
            JsonObject m = new JsonObject();
            m.add("userId", p.get("userId"));
            m.add("userName", p.get("userName"));
            m.addProperty("showName", showName(p));
            m.add("picImg", p.get("picImg"));
            m.addProperty("completeHours", completeHours(s, p));
            members.add(m);
        }
        members.sort((a, b) -> b.get("completeHours").getAsInt() - a.get("completeHours").getAsInt());
        for (int i = 0; i < members.size(); i++) members.get(i).addProperty("rownum", i + 1);
        return members;
    }

    private static List<JsonObject> others(List<JsonObject> ranked, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : ranked) {
            if (intOf(m, "userId") != userId) list.add(m);
        }
        return list;
    }

    private static JsonArray growth(StubServer s, int userId) {
        JsonObject g = data(s).getAsJsonObject("growth");
        return g.has(String.valueOf(userId)) ? g.getAsJsonArray(String.valueOf(userId)) : new JsonArray();
    }

    private static JsonObject lesson(StubServer s, int userId, int kpointId) {
        for (JsonElement e : growth(s, userId)) {
            if (e.getAsJsonObject().get("courseKpointId").getAsInt() == kpointId) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject anyLesson(StubServer s, int kpointId) {
        for (Map.Entry<String, JsonElement> e : data(s).getAsJsonObject("growth").entrySet()) {
            for (JsonElement l : e.getValue().getAsJsonArray()) {
                if (l.getAsJsonObject().get("courseKpointId").getAsInt() == kpointId) return l.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject credits(StubServer s, int userId) {
        JsonObject all = data(s).getAsJsonObject("credits");
        String uid = String.valueOf(userId);
        synchronized (s) {
            if (!all.has(uid)) {
                JsonObject c = new JsonObject();
                c.addProperty("residueCredits", 0);
                c.addProperty("totalCredits", 0);
                c.addProperty("learnCredits", 0);
                c.addProperty("totalHours", 0);
                c.add("history", new JsonArray());
                all.add(uid, c);
            }
        }
        return all.getAsJsonObject(uid);
    }

    /** Credits the course tab recorded for watching (school data), if that data is there. */
    private static List<JsonObject> watchCredits(StubServer s, int userId) {
        List<JsonObject> rows = new ArrayList<>();
        try {
            JsonArray history = s.<JsonObject>data("school").getAsJsonArray("creditHistory");
            if (history == null) return rows;
            for (JsonElement e : history) {
                JsonObject r = e.getAsJsonObject();
                if (intOf(r, "userId") == userId && intOf(r, "credit") > 0) rows.add(r);
            }
        } catch (RuntimeException noSchoolData) {
            // the course tab's data is not part of this server
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> uploads(StubServer s) {
        return (Map<String, byte[]>) s.state.computeIfAbsent("clazzUploads", k -> new ConcurrentHashMap<String, byte[]>());
    }

    private static JsonArray videos(StubServer s) {
        return (JsonArray) s.state.computeIfAbsent("clazzVideos", k -> new JsonArray());
    }

    /** The Sunday that starts this week, as the app's report screen computes it. */
    private static Calendar weekStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return c;
    }

    /** yyyy-MM-dd of the given weekday (1 = Sunday) in the week weekOffset weeks from this one. */
    private static String day(Calendar sunday, int weekOffset, int weekday) {
        Calendar c = (Calendar) sunday.clone();
        c.add(Calendar.DATE, weekOffset * 7 + weekday - 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static Date parse(String text) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
