/*
 * Replacement of the app's API server (stand-in): start-up and sign-in endpoints — the socket
 * address, the signed-in user's profile, SMS codes (the SMS gateway stand-in prints them on the
 * console), sign-in by code or password, third-party sign-in and binding, registration, profile
 * completion and the membership-expiry reminder.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Registers the start-up, sign-in and profile handlers on the given server. Users are JSON objects
 * in the shared "users" array, found by mobile through byMobile or by token through
 * BaseRoutes.headerUser, and handlers change those objects in place. verifyCode stores a six-digit
 * code per mobile in s.smsCodes. useCode removes that code only when it matches, so a code cannot
 * be used twice and a newer request replaces an older code. Sign-in by password or code, and
 * binding, end in signIn, which sets a new token, passes the userId and deviceId to the hub's
 * kick, and replies with userJson. thirdLogin keeps each third-party account under state
 * "thirdAccounts", keyed by openId, and bindingLogin requires that key before attaching it to a
 * registered mobile. Registration gives the new user the largest existing userId, or 1000 if
 * smaller, plus one; str and num read missing or null fields as "" and 0.
 */
public final class StartRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** SMS code purposes, as the app's LoginApi sends them. */
    private static final int CODE_LOGIN = 0, CODE_REGISTER = 1;

    private StartRoutes() {
    }

    public static void register(StubServer s) {
        s.route("/app/websiteProfile/getSocketAddrsAndMemfix", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("socketAddr", BaseRoutes.socketAddr(s));
            data.addProperty("memfix", "cs_");
            return StubServer.ok(data);
        });

        // The user is the one the token header names (checked by its auth header).
        s.route("/app/user/info", req -> {
            JsonObject u = BaseRoutes.headerUser(s, req);
            if (u == null) return StubServer.fail("S6000U-XT", "登录已过期，请重新登录");
            return StubServer.ok(userJson(u));
        });

        s.route("/app/user/verifyCode", req -> {
            String mobile = req.param("mobile");
            int type = req.intParam("type", CODE_LOGIN);
            if (mobile == null || !mobile.matches("1\\d{10}")) return StubServer.fail("UV4001", "手机号格式不正确");
            JsonObject u = byMobile(s, mobile);
            if (type == CODE_LOGIN && u == null) return StubServer.fail("UV4002", "该手机号尚未注册");
            if (type == CODE_REGISTER && u != null) return StubServer.fail("UV4003", "该手机号已注册，请直接登录");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.smsCodes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": " + code);
            return StubServer.app("0", "验证码已发送，请注意查收", null);
        });

        s.route("/app/user/login", req -> {
            String mobile = req.param("mobile");
            String password = req.param("password");
            String code = req.param("mobileCode");
            JsonObject u = byMobile(s, mobile);
            if (u == null) return StubServer.fail("UL4001", "该手机号尚未注册");
            if (password != null && !password.isEmpty()) {
                if (!password.equals(str(u, "password"))) return StubServer.fail("UL4002", "账号或密码错误");
            } else if (code != null && !code.isEmpty()) {
                if (!useCode(s, mobile, code)) return StubServer.fail("UL4003", "验证码错误");
            } else {
                return StubServer.fail("UL4004", "请输入密码或验证码");
            }
            return signIn(s, u, req.param("deviceId"));
        });

        s.route("/webapp/user/thirdLogin", req -> {
            String openId = req.param("openId");
            if (openId == null || openId.isEmpty() || "null".equals(openId)) return StubServer.web(false, "授权信息无效", null);
            JsonObject account = new JsonObject();
            account.addProperty("openId", openId);
            account.addProperty("nickName", req.param("nickName"));
            account.addProperty("loginType", req.param("loginType"));
            account.addProperty("headImg", req.param("headImg"));
            thirdAccounts(s).add(openId, account);
            return StubServer.web(true, "请绑定手机号", openId);
        });

        s.route("/app/user/bindingLogin", req -> {
            String mobile = req.param("mobile");
            String third = req.param("thirdLoginId");
            if (third == null || !thirdAccounts(s).has(third)) return StubServer.fail("UB4002", "第三方账号无效，请重新授权");
            JsonObject u = byMobile(s, mobile);
            if (u == null) return StubServer.fail("UB4001", "该手机号尚未注册，请先注册");
            if (!useCode(s, mobile, req.param("mobileCode"))) return StubServer.fail("UL4003", "验证码错误");
            u.addProperty("thirdLoginId", third);
            return signIn(s, u, null);
        });

        // Registration by phone (PerfectInfoActivity type 1), form fields.
        s.route("/app/user/register", req -> {
            String mobile = req.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) return StubServer.fail("UR4002", "手机号格式不正确");
            if (byMobile(s, mobile) != null) return StubServer.fail("UR4001", "该手机号已注册，请直接登录");
            if (!useCode(s, mobile, req.param("mobileCode"))) return StubServer.fail("UL4003", "验证码错误");
            String password = req.param("password");
            if (password == null || password.isEmpty()) return StubServer.fail("UR4003", "请输入密码");
            JsonArray users = s.data("users");
            int id = 1000;
            for (JsonElement e : users) id = Math.max(id, e.getAsJsonObject().get("userId").getAsInt());
            JsonObject u = new JsonObject();
            u.addProperty("userId", id + 1);
            u.addProperty("mobile", mobile);
            u.addProperty("password", password);
            u.addProperty("token", BaseRoutes.newToken());
            u.addProperty("userName", req.param("userName"));
            u.addProperty("englishName", req.param("showName"));
            u.addProperty("sex", req.intParam("sex", 0));
            u.addProperty("level", req.intParam("level", -1));
            u.addProperty("clazzId", 0);
            u.addProperty("picImg", "");
            u.addProperty("hasMember", 0);
            u.addProperty("ukMember", 0);
            u.addProperty("uCoins", 0);
            u.addProperty("birthday", req.param("userBirthday"));
            u.addProperty("schoolId", 1);
            u.addProperty("uworldOpen", false);
            synchronized (users) {
                users.add(u);
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", u.get("userId").getAsInt());
            data.addProperty("sex", u.get("sex").getAsInt());
            data.addProperty("level", u.get("level").getAsInt());
            data.addProperty("userName", str(u, "userName"));
            data.addProperty("showName", str(u, "englishName"));
            data.addProperty("mobile", mobile);
            data.addProperty("token", str(u, "token"));
            return StubServer.app("0", "注册成功", data);
        });

        // Profile completion (PerfectInfoActivity type 0), JSON body.
        s.route("/app/user/information", req -> {
            JsonObject u = null;
            int id = req.intParam("userId", 0);
            if (id > 0) u = s.user(id);
            if (u == null) u = BaseRoutes.headerUser(s, req);
            if (u == null) return StubServer.fail("UI4001", "用户不存在");
            if (req.param("userName") != null) u.addProperty("userName", req.param("userName"));
            if (req.param("showName") != null) u.addProperty("englishName", req.param("showName"));
            if (req.param("userBirthday") != null) u.addProperty("birthday", req.param("userBirthday"));
            if (req.intParam("sex", 0) > 0) u.addProperty("sex", req.intParam("sex", 0));
            if (req.param("level") != null) u.addProperty("level", req.intParam("level", -1));
            if (req.param("picImg") != null) u.addProperty("picImg", req.param("picImg"));
            return StubServer.app("0", "保存成功", null);
        });

        // Membership-expiry reminder: expires within 7 days, or has expired.
        s.route("/webapp/member/memberOverTime", req -> {
            JsonObject u = s.user(req);
            if (u == null) return StubServer.web(false, "用户不存在", null);
            String end = str(u, "memberEndTime");
            if (end.isEmpty()) return StubServer.web(false, "无会员记录", null);
            Date endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(end);
            long days = (endDate.getTime() - System.currentTimeMillis()) / (24L * 3600 * 1000);
            if (endDate.getTime() < System.currentTimeMillis()) {
                return StubServer.web(true, "您的会员已于" + end + "到期，续费后可继续享受会员课程", null);
            }
            if (days <= 7) return StubServer.web(true, "您的会员将于" + end + "到期，请及时续费", null);
            return StubServer.web(false, "会员有效", null);
        });
    }

    /** A successful sign-in: a fresh token, the account's other devices go offline. */
    private static JsonObject signIn(StubServer s, JsonObject u, String deviceId) {
        u.addProperty("token", BaseRoutes.newToken());
        BaseRoutes.hub(s).kick(u.get("userId").getAsInt(), deviceId);
        return StubServer.app("0", "登录成功", userJson(u));
    }

    /** Checks the code last sent to the mobile; a code works once. */
    static boolean useCode(StubServer s, String mobile, String code) {
        if (mobile == null || code == null || code.isEmpty()) return false;
        return s.smsCodes.remove(mobile, code);
    }

    static JsonObject byMobile(StubServer s, String mobile) {
        if (mobile == null) return null;
        for (JsonElement e : s.<JsonArray>data("users")) {
            JsonObject u = e.getAsJsonObject();
            if (mobile.equals(str(u, "mobile"))) return u;
        }
        return null;
    }

    private static JsonObject thirdAccounts(StubServer s) {
        synchronized (s.state) {
            Object o = s.state.get("thirdAccounts");
            if (o == null) {
                o = new JsonObject();
                s.state.put("thirdAccounts", o);
            }
            return (JsonObject) o;
        }
    }

    /** The user as the app's LoginEntity / NewmPerfectInfoEntity read it. */
    static JsonObject userJson(JsonObject u) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.get("userId").getAsInt());
        d.addProperty("sex", num(u, "sex"));
        d.addProperty("level", num(u, "level"));
        d.addProperty("classGradesId", num(u, "clazzId"));
        d.addProperty("classGradesName", str(u, "className"));
        d.addProperty("picImg", str(u, "picImg"));
        d.addProperty("hasMember", num(u, "hasMember") == 1 ? "yes" : "no");
        d.addProperty("ukMember", num(u, "ukMember") == 1 ? "yes" : "no");
        d.addProperty("userName", str(u, "userName"));
        d.addProperty("showName", str(u, "englishName"));
        d.addProperty("mobile", str(u, "mobile"));
        d.addProperty("userBirthday", str(u, "birthday"));
        d.addProperty("faction", str(u, "faction"));
        d.addProperty("isUploadVideo", "yes");
        d.addProperty("uploadVideoTime", 60);
        d.addProperty("uploadVideoMinTime", 10);
        d.addProperty("token", str(u, "token"));
        // The mine tab's and personal center's fields (NewmPerfectInfoEntity).
        d.addProperty("age", MineRoutes.age(str(u, "birthday")));
        d.addProperty("levelName", MineRoutes.levelName(num(u, "level")));
        d.addProperty("authTimeStr", str(u, "memberEndTime"));
        d.addProperty("beforeBuyMember", !str(u, "memberEndTime").isEmpty());
        d.addProperty("hasAch", false);
        return d;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int num(JsonObject o, String k) {
        if (!o.has(k) || o.get(k).isJsonNull()) return 0;
        JsonElement e = o.get(k);
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        return e.getAsInt();
    }
}
