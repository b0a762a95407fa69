/*
 * Replacement of the app's API server (stand-in), "mine" part: the learning levels, member state
 * and renewal account, about text and agreement pages, invitations, messages, feedback, account
 * cancellation, password and phone changes (checked against the SMS codes issued), the head
 * picture upload (stored and served back), log file uploads (stored), the version check and the
 * recharge-code photo (stored; no code is ever read from it). Seeded from data/mine.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MineRoutes {

    private static final String[] LEVELS = {"启蒙一级", "启蒙二级", "启蒙三级", "基础一级", "基础二级", "基础三级",
            "进阶一级", "进阶二级", "进阶三级", "高阶一级", "高阶二级", "高阶三级"};

    private MineRoutes() {
    }

    /** The name of a level (subjectId 1..12), as the level list shows it. */
    static String levelName(int level) {
        return level >= 1 && level <= LEVELS.length ? LEVELS[level - 1] : "";
    }

    /** Whole years since a "yyyy-MM-dd" birthday, 0 when there is none. */
    static int age(String birthday) {
        if (birthday == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) return 0;
        java.time.LocalDate born = java.time.LocalDate.parse(birthday.substring(0, 10));
        return Math.max(0, java.time.Period.between(born, java.time.LocalDate.now()).getYears());
    }

    public static void register(final StubServer s) {
        s.route("/webapp/userLevel", req -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < LEVELS.length; i++) {
                JsonObject l = new JsonObject();
                l.addProperty("subjectId", i + 1);
                l.addProperty("showName", LEVELS[i]);
                list.add(l);
            }
            return StubServer.web(list);
        });

        // 是否显示续费: the member ends within 30 days or has ended
        s.route("/webapp/user/membershipDue", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.web(false, "用户不存在", null);
            String end = str(u, "memberEndTime");
            if (end.isEmpty()) return StubServer.web(false);
            Date endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(end);
            return StubServer.web(endDate.getTime() - System.currentTimeMillis() < 30L * 24 * 3600 * 1000);
        });

        // 续费账号信息
        s.route("/webapp/toRennew", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.web(false, "用户不存在", null);
            JsonObject entity = new JsonObject();
            String end = str(u, "memberEndTime");
            if (!end.isEmpty()) {
                entity.addProperty("memeberName", (StartRoutes.num(u, "hasMember") == 1 ? "会员，有效期至" : "会员，已于") + end
                        + (StartRoutes.num(u, "hasMember") == 1 ? "" : "到期"));
            }
            entity.addProperty("userName", "中文名：" + str(u, "userName"));
            entity.addProperty("showName", "英文名：" + str(u, "englishName"));
            entity.addProperty("mobile", "账号：" + str(u, "mobile"));
            entity.addProperty("levelName", "学习级别：" + levelName(StartRoutes.num(u, "level")));
            return StubServer.web(entity);
        });

        s.route("/webapp/queryAbout", req -> StubServer.web(mine(s).getAsJsonObject("about")));

        s.route("/webapp/agreement", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("userAgreement", s.baseUrl() + "agreement/user.html");
            o.addProperty("privacyAgreement", s.baseUrl() + "agreement/privacy.html");
            o.addProperty("childrenPrivacyAgreement", s.baseUrl() + "agreement/children.html");
            return o;
        });

        s.route("/webapp/agreement/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".html", "");
            JsonObject pages = mine(s).getAsJsonObject("agreements");
            if (!pages.has(name)) return StubServer.fail("404", "no such page");
            String html = "<html><head><meta charset=\"utf-8\"></head><body>" + pages.get(name).getAsString() + "</body></html>";
            return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        s.route("/image/mine/*", req -> new StubServer.Raw("image/png", HomeRoutes.png(req.path)));

        s.route("/webapp/invite", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.web(false, "用户不存在", null);
            JsonObject inv = mine(s).getAsJsonObject("invitations").getAsJsonObject(str(u, "userId"));
            JsonArray friends = inv == null ? new JsonArray() : inv.getAsJsonArray("friends");
            int page = Math.max(1, req.intParam("currentPage", 1));
            int size = Math.max(1, req.intParam("pageSize", 10));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(friends.size(), page * size); i++) list.add(friends.get(i));
            String code = inv == null ? "U" + str(u, "userId") : inv.get("invitationCode").getAsString();
            JsonObject record = new JsonObject();
            record.addProperty("littleLogo", "/image/mine/invite_" + code + ".png");
            record.addProperty("url", s.baseUrl() + "invite/register?code=" + code);
            record.addProperty("invitationCode", code);
            record.add("beInvitationRecordList", list);
            JsonObject entity = new JsonObject();
            entity.addProperty("inviteInfo", inv == null ? "" : inv.get("inviteInfo").getAsString());
            entity.add("invitationRecord", record);
            return StubServer.web(entity);
        });

        // 我的消息: newest first
        s.route("/webapp/letter", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.web(false, "用户不存在", null);
            JsonObject byUser = mine(s).getAsJsonObject("letters");
            JsonArray letters = byUser.has(str(u, "userId")) ? byUser.getAsJsonArray(str(u, "userId")) : new JsonArray();
            int page = Math.max(1, req.intParam("currentPage", 1));
            int size = Math.max(1, req.intParam("pageSize", 10));
            JsonArray list = new JsonArray();
            for (int i = letters.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) list.add(letters.get(i));
            int total = Math.max(1, (letters.size() + size - 1) / size);
            JsonObject pageJson = new JsonObject();
            pageJson.addProperty("totalPageSize", total);
            pageJson.addProperty("last", page >= total);
            JsonObject entity = new JsonObject();
            entity.add("letterList", list);
            entity.add("page", pageJson);
            return StubServer.web(entity);
        });

        s.route("/webapp/addFeedback", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.web(false, "用户不存在", null);
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) return StubServer.web(false, "请输入反馈内容", null);
            JsonObject f = new JsonObject();
            f.addProperty("userId", StartRoutes.num(u, "userId"));
            f.addProperty("content", content.trim());
            f.addProperty("contact", req.param("contact"));
            f.addProperty("createTime", now());
            synchronized (s) {
                mine(s).getAsJsonArray("feedback").add(f);
            }
            return StubServer.web(true, "提交成功，感谢您的反馈", null);
        });

        // ---- account cancellation: "0" from the query means one is pending ----

        s.route("/app/user/queryCancellation", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.fail("-1", "用户不存在");
            return pending(s, u) ? StubServer.app("0", "注销申请审核中", null) : StubServer.fail("1", "未申请注销");
        });

        s.route("/app/user/cancellation", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.fail("-1", "用户不存在");
            synchronized (s) {
                if (pending(s, u)) return StubServer.fail("1", "已提交注销申请，请勿重复提交");
                JsonObject c = new JsonObject();
                c.addProperty("userId", StartRoutes.num(u, "userId"));
                c.addProperty("createTime", now());
                mine(s).getAsJsonArray("cancellations").add(c);
            }
            return StubServer.app("0", "注销申请已提交，7天内未撤回将注销账号", null);
        });

        s.route("/app/user/cancellationfalse", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.fail("-1", "用户不存在");
            synchronized (s) {
                JsonArray all = mine(s).getAsJsonArray("cancellations");
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (all.get(i).getAsJsonObject().get("userId").getAsInt() == StartRoutes.num(u, "userId")) {
                        all.remove(i);
                        return StubServer.app("0", "已撤回注销申请", null);
                    }
                }
            }
            return StubServer.fail("1", "没有待审核的注销申请");
        });

        // ---- password and phone, checked against the codes the SMS stand-in issued ----

        s.route("/app/user/resetpassword", req -> {
            String mobile = req.param("mobile");
            JsonObject u = StartRoutes.byMobile(s, mobile);
            if (u == null) return StubServer.fail("UP4001", "该手机号尚未注册");
            String password = req.param("password");
            if (password == null || !password.matches("[a-zA-Z0-9]{6,16}")) return StubServer.fail("UP4002", "密码由6-16位字母或数字组成");
            if (!StartRoutes.useCode(s, mobile, req.param("mobileCode"))) return StubServer.fail("UL4003", "验证码错误");
            u.addProperty("password", password);
            return StubServer.app("0", "密码修改成功", null);
        });

        s.route("/app/user/resetmobile", req -> {
            String mobile = req.param("mobile");
            String newMobile = req.param("newMobile");
            JsonObject u = StartRoutes.byMobile(s, mobile);
            if (u == null) return StubServer.fail("UM4001", "该手机号尚未注册");
            if (newMobile == null || !newMobile.matches("1\\d{10}")) return StubServer.fail("UM4002", "手机号格式不正确");
            if (StartRoutes.byMobile(s, newMobile) != null) return StubServer.fail("UM4003", "该手机号已注册");
            if (!StartRoutes.useCode(s, mobile, req.param("mobileCode"))) return StubServer.fail("UL4003", "原手机号验证码错误");
            if (!StartRoutes.useCode(s, newMobile, req.param("newMobileCode"))) return StubServer.fail("UL4003", "新手机号验证码错误");
            u.addProperty("mobile", newMobile);
            return StubServer.app("0", "手机号更换成功", null);
        });

        // ---- files: head pictures (served back), logs, recharge-code photos ----

        s.route("/image/appUserPicUpload", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.fail("-1", "用户不存在");
            if (req.files.isEmpty()) return StubServer.fail("-1", "请选择图片");
            byte[] bytes = req.files.values().iterator().next();
            String path = "/image/avatar/" + str(u, "userId") + "_" + System.currentTimeMillis() + ".png";
            files(s).put(path, bytes);
            return StubServer.app("0", "上传成功", path);
        });

        s.route("/image/avatar/*", req -> {
            byte[] bytes = files(s).get(req.path);
            return bytes == null ? new StubServer.Raw("image/png", HomeRoutes.png(req.path)) : new StubServer.Raw("image/png", bytes);
        });

        s.route("/image/uploadfile", req -> {
            if (req.files.isEmpty()) return StubServer.fail("-1", "没有文件");
            String field = req.files.keySet().iterator().next();
            byte[] bytes = req.files.get(field);
            JsonObject log = new JsonObject();
            log.addProperty("param", req.param("param"));
            log.addProperty("fileName", req.param("fileName"));
            log.addProperty("originalName", req.fileNames.get(field));
            log.addProperty("size", bytes.length);
            log.addProperty("content", new String(bytes, StandardCharsets.UTF_8));
            synchronized (s) {
                mine(s).getAsJsonArray("logs").add(log);
            }
            return StubServer.app("0", "上传成功", null);
        });

        s.route("/app/uploadPictures", req -> {
            if (!req.files.containsKey("imgFile")) return StubServer.fail("-1", "请上传图片");
            files(s).put("/recharge/" + System.currentTimeMillis() + ".png", req.files.get("imgFile"));
            return StubServer.fail("1", "未识别到兑换码，请重新拍摄");
        });

        s.route("/app/version/check", req -> {
            JsonObject latest = mine(s).getAsJsonObject("latestVersion");
            JsonObject o = new JsonObject();
            o.addProperty("isNewVersion", compare(latest.get("versionName").getAsString(), String.valueOf(req.param("versionName"))) > 0);
            o.add("versionName", latest.get("versionName"));
            o.add("content", latest.get("content"));
            o.add("downloadUrl", latest.get("downloadUrl"));
            return o;
        });
    }

    private static boolean pending(StubServer s, JsonObject u) {
        for (JsonElement e : mine(s).getAsJsonArray("cancellations")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == StartRoutes.num(u, "userId")) return true;
        }
        return false;
    }

    /** Compares dotted versions: "3.10.0" is newer than "3.9.1". */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    static Map<String, byte[]> files(StubServer s) {
        return (Map<String, byte[]>) s.state.computeIfAbsent("mineFiles", k -> new ConcurrentHashMap<String, byte[]>());
    }

    static JsonObject mine(StubServer s) {
        return s.data("mine");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String str(JsonObject o, String k) {
        return StartRoutes.str(o, k);
    }
}
