/*
 * Replacement server, share community (stand-in for the app's API server, /webapp/feeds/...):
 * the community home, hot and new works with paging, a user's works / liked works / viewing
 * history, a work's detail (each one counts a view and goes into the viewer's history), likes
 * (toggled and counted), comments and replies (stored), class and school trends, the share
 * rankings (total / month / week by works, views or likes), deleting and retitling one's own work,
 * and the video upload: the voucher hands out an upload address on this server, the upload
 * endpoint receives the file's bytes (checking the voucher's auth), and publishing makes the work
 * (waiting for review). Seeded from data/community.json; the students who only appear as authors
 * live there too, the signed-in users in users.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CommunityRoutes {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private CommunityRoutes() {
    }

    public static void register(final StubServer s) {
        // 社区首页：排行榜第一名和班级、学校的头像
        route(s, "/webapp/feeds/home", req -> {
            JsonObject user = person(s, req.param("userId"));
            JsonObject home = new JsonObject();
            home.addProperty("totalImg", topAvatar(s, 1));
            home.addProperty("monthImg", topAvatar(s, 2));
            home.addProperty("weekImg", topAvatar(s, 3));
            int classId = user == null ? 0 : num(user, "clazzId");
            int schoolId = user == null ? 0 : num(user, "schoolId");
            home.addProperty("classImg", "/image/feeds/class" + classId + ".png");
            home.addProperty("schoolImg", "/image/feeds/school" + schoolId + ".png");
            home.addProperty("classId", classId);
            home.addProperty("schoolId", schoolId);
            return StubServer.web(home);
        });

        // 热门：获赞多的在前，再按浏览数
        route(s, "/webapp/feeds/hot", req -> {
            List<JsonObject> list = approved(s);
            list.sort(Comparator.comparingInt((JsonObject f) -> f.getAsJsonArray("likedBy").size())
                    .thenComparingInt(f -> num(f, "watchNum")).reversed());
            return StubServer.web(pageOf(s, "feeds", list, req, req.param("userId")));
        });

        // 最新
        route(s, "/webapp/feeds/new", req -> {
            List<JsonObject> list = approved(s);
            list.sort(Comparator.comparingLong((JsonObject f) -> f.get("createTime").getAsLong()).reversed());
            return StubServer.web(pageOf(s, "feeds", list, req, req.param("userId")));
        });

        // 用户的作品 / 喜欢 / 浏览历史
        route(s, "/webapp/feeds/user", req -> {
            String uid = String.valueOf(req.param("userId"));
            String viewer = req.param("curUserId");
            String type = String.valueOf(req.param("type"));
            List<JsonObject> list = new ArrayList<>();
            String key;
            if ("likeWork".equals(type)) {
                key = "likeFeeds";
                for (JsonObject f : approved(s)) {
                    if (likedBy(f, uid)) list.add(f);
                }
                list.sort(Comparator.comparingLong((JsonObject f) -> f.get("createTime").getAsLong()).reversed());
            } else if ("browseWork".equals(type)) {
                key = "historyFeeds";
                for (JsonElement id : history(s, uid)) {
                    JsonObject f = feed(s, id.getAsString());
                    if (f != null && "2".equals(f.get("auditStatus").getAsString())) list.add(f);
                }
            } else if ("myWork".equals(type)) {
                key = "shareFeeds";
                boolean self = uid.equals(viewer);
                for (JsonElement e : feeds(s)) {
                    JsonObject f = e.getAsJsonObject();
                    if (f.get("userId").getAsString().equals(uid)
                            && (self || "2".equals(f.get("auditStatus").getAsString()))) list.add(f);
                }
                list.sort(Comparator.comparingLong((JsonObject f) -> f.get("createTime").getAsLong()).reversed());
            } else {
                return StubServer.web(false, "未知的列表类型", null);
            }
            return StubServer.web(pageOf(s, key, list, req, viewer));
        });

        // 删除自己的作品
        route(s, "/webapp/feeds/delete", req -> {
            JsonObject f = feed(s, req.param("workId"));
            if (f == null) return StubServer.web(false, "作品不存在", null);
            if (!f.get("userId").getAsString().equals(req.param("userId"))) {
                return StubServer.web(false, "只能删除自己的作品", null);
            }
            feeds(s).remove(f);
            JsonArray comments = c(s).getAsJsonArray("comments");
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (comments.get(i).getAsJsonObject().get("recordId").getAsString().equals(f.get("id").getAsString())) {
                    comments.remove(i);
                }
            }
            return StubServer.web(true, "删除成功", null);
        });

        // 作品详情：记一次浏览，并放进浏览者的历史
        route(s, "/webapp/feeds/detail", req -> {
            JsonObject f = feed(s, req.param("feedsId"));
            if (f == null) return StubServer.web(false, "作品不存在或已删除", null);
            f.addProperty("watchNum", num(f, "watchNum") + 1);
            String viewer = req.param("userId");
            if (person(s, viewer) != null) {
                JsonArray history = history(s, viewer);
                for (int i = history.size() - 1; i >= 0; i--) {
                    if (history.get(i).getAsString().equals(f.get("id").getAsString())) history.remove(i);
                }
                JsonArray moved = new JsonArray();
                moved.add(f.get("id").getAsString());
                moved.addAll(history);
                c(s).getAsJsonObject("history").add(viewer, moved);
            }
            return StubServer.web(out(s, f, viewer));
        });

        // 点赞 / 取消点赞
        route(s, "/webapp/feeds/like", req -> {
            String uid = req.param("userId");
            if (person(s, uid) == null) return StubServer.web(false, "请先登录", null);
            JsonObject f = feed(s, req.param("feedsId"));
            if (f == null) return StubServer.web(false, "作品不存在", null);
            JsonArray likedBy = f.getAsJsonArray("likedBy");
            boolean liked = false;
            for (int i = likedBy.size() - 1; i >= 0; i--) {
                if (likedBy.get(i).getAsString().equals(uid)) {
                    likedBy.remove(i);
                    liked = true;
                }
            }
            if (!liked) likedBy.add(Integer.parseInt(uid));
            JsonObject like = new JsonObject();
            like.addProperty("islike", !liked);
            like.addProperty("likeNum", String.valueOf(likedBy.size()));
            like.add("auditStatus", f.get("auditStatus"));
            return StubServer.web(true, liked ? "已取消点赞" : "点赞成功", like);
        });

        // 一级评论，新的在前
        route(s, "/webapp/feeds/comments", req -> {
            JsonObject f = feed(s, req.param("feedsId"));
            if (f == null) return StubServer.web(false, "作品不存在", null);
            List<JsonObject> top = new ArrayList<>();
            for (JsonElement e : c(s).getAsJsonArray("comments")) {
                JsonObject cm = e.getAsJsonObject();
                if (cm.get("recordId").getAsString().equals(f.get("id").getAsString())
                        && cm.get("parentId").getAsString().isEmpty()) top.add(cm);
            }
            top.sort(Comparator.comparingLong((JsonObject cm) -> cm.get("createTime").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject cm : top) list.add(commentOut(s, cm));
            JsonObject entity = new JsonObject();
            entity.addProperty("available", "2".equals(f.get("auditStatus").getAsString()));
            entity.addProperty("commentNum", top.size());
            entity.add("commentList", list);
            return StubServer.web(entity);
        });

        // 一条评论的回复，先回复的在前
        route(s, "/webapp/feeds/replies", req -> {
            String pid = String.valueOf(req.param("commentId"));
            JsonArray list = new JsonArray();
            for (JsonObject cm : replies(s, pid)) list.add(commentOut(s, cm));
            return StubServer.web(list);
        });

        // 发表评论
        route(s, "/webapp/feeds/comment/add", req -> {
            String uid = req.param("userId");
            if (person(s, uid) == null) return StubServer.web(false, "请先登录", null);
            JsonObject f = feed(s, req.param("feedsId"));
            if (f == null) return StubServer.web(false, "作品不存在", null);
            if (!"2".equals(f.get("auditStatus").getAsString())) {
                return StubServer.web(false, "作品审核通过后才能评论", null);
            }
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) return StubServer.web(false, "评论内容不能为空", null);
            JsonObject cm = newComment(s, f.get("id").getAsString(), "", "", uid, content.trim());
            return StubServer.web(true, "评论成功", commentOut(s, cm));
        });

        // 回复评论：commentId 是一级评论，replyCid 是被回复的那条
        route(s, "/webapp/feeds/reply/add", req -> {
            String uid = req.param("userId");
            if (person(s, uid) == null) return StubServer.web(false, "请先登录", null);
            JsonObject parent = comment(s, req.param("commentId"));
            if (parent == null || !parent.get("parentId").getAsString().isEmpty()) {
                return StubServer.web(false, "评论不存在", null);
            }
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) return StubServer.web(false, "回复内容不能为空", null);
            String replyCid = req.param("replyCid");
            if (comment(s, replyCid) == null) replyCid = parent.get("id").getAsString();
            JsonObject cm = newComment(s, parent.get("recordId").getAsString(), parent.get("id").getAsString(),
                    replyCid, uid, content.trim());
            return StubServer.web(true, "回复成功", commentOut(s, cm));
        });

        // 班级 / 学校动态
        route(s, "/webapp/feeds/trend", req -> {
            String type = String.valueOf(req.param("type"));
            int infoId = req.intParam("infoId", 0);
            String key = "class".equals(type) ? "clazzId" : "schoolId";
            String name = null;
            for (JsonElement e : c(s).getAsJsonArray("class".equals(type) ? "classes" : "schools")) {
                JsonObject o = e.getAsJsonObject();
                if (num(o, "class".equals(type) ? "classId" : "schoolId") == infoId) name = o.get("name").getAsString();
            }
            if (name == null || !("class".equals(type) || "school".equals(type))) {
                return StubServer.web(false, "class".equals(type) ? "班级不存在" : "学校不存在", null);
            }
            List<JsonObject> students = new ArrayList<>();
            for (JsonObject p : people(s)) {
                if (num(p, key) == infoId) students.add(p);
            }
            List<JsonObject> works = new ArrayList<>();
            Map<String, Integer> count = new LinkedHashMap<>();
            for (JsonObject f : approved(s)) {
                for (JsonObject p : students) {
                    if (p.get("userId").getAsString().equals(f.get("userId").getAsString())) {
                        works.add(f);
                        count.merge(p.get("userId").getAsString(), 1, Integer::sum);
                    }
                }
            }
            works.sort(Comparator.comparingLong((JsonObject f) -> f.get("createTime").getAsLong()).reversed());
            List<String> stars = new ArrayList<>(count.keySet());
            stars.sort((a, b) -> count.get(b) - count.get(a));
            JsonArray studentList = new JsonArray();
            for (String uid : stars.subList(0, Math.min(10, stars.size()))) {
                JsonObject p = person(s, uid);
                JsonObject st = new JsonObject();
                st.addProperty("userId", uid);
                st.addProperty("avatar", HomeRoutes.abs(s, str(p, "picImg")));
                st.addProperty("englishName", str(p, "englishName"));
                st.addProperty("chineseName", str(p, "userName"));
                st.addProperty("feedsNum", count.get(uid));
                studentList.add(st);
            }
            JsonObject entity = pageOf(s, "feedsList", works, req, null);
            entity.addProperty("name", name);
            entity.addProperty("studentNum", students.size());
            entity.addProperty("feedsNum", count.size());
            entity.add("studentList", studentList);
            return StubServer.web(entity);
        });

        // 用户作品主页的头部
        route(s, "/webapp/feeds/userHome", req -> {
            String uid = req.param("userId");
            JsonObject p = person(s, uid);
            if (p == null) return StubServer.web(false, "用户不存在", null);
            int watch = 0;
            int likes = 0;
            for (JsonObject f : approved(s)) {
                if (f.get("userId").getAsString().equals(uid)) {
                    watch += num(f, "watchNum");
                    likes += f.getAsJsonArray("likedBy").size();
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("userId", uid);
            info.addProperty("avatar", HomeRoutes.abs(s, str(p, "picImg")));
            info.addProperty("englishName", str(p, "englishName"));
            info.addProperty("name", str(p, "userName"));
            info.addProperty("schoolName", nameOf(s, "schools", "schoolId", num(p, "schoolId")));
            info.addProperty("className", nameOf(s, "classes", "classId", num(p, "clazzId")));
            info.addProperty("watchNum", String.valueOf(watch));
            info.addProperty("likeNum", String.valueOf(likes));
            JsonObject entity = new JsonObject();
            entity.add("userInfo", info);
            return StubServer.web(entity);
        });

        // 作品、喜欢、历史的数量（本人看自己时作品也算上未通过审核的）
        route(s, "/webapp/feeds/userHome/num", req -> {
            String uid = String.valueOf(req.param("userId"));
            JsonObject viewer = BaseRoutes.headerUser(s, req);
            boolean self = viewer != null && viewer.get("userId").getAsString().equals(uid);
            int works = 0;
            int likes = 0;
            for (JsonElement e : feeds(s)) {
                JsonObject f = e.getAsJsonObject();
                boolean ok = "2".equals(f.get("auditStatus").getAsString());
                if (f.get("userId").getAsString().equals(uid) && (ok || self)) works++;
                if (ok && likedBy(f, uid)) likes++;
            }
            int history = 0;
            for (JsonElement id : history(s, uid)) {
                JsonObject f = feed(s, id.getAsString());
                if (f != null && "2".equals(f.get("auditStatus").getAsString())) history++;
            }
            JsonObject entity = new JsonObject();
            entity.addProperty("selfNum", works);
            entity.addProperty("likeNum", likes);
            entity.addProperty("historyNum", history);
            return StubServer.web(entity);
        });

        // 分享排行：timeFilter 1 总 2 月 3 周；order 1 作品 2 围观 3 点赞；list 名单长度
        route(s, "/webapp/feeds/ranking", req -> {
            int timeFilter = req.intParam("timeFilter", 1);
            int order = req.intParam("order", 1);
            int size = req.intParam("list", 50);
            String schoolId = req.param("schoolId");
            List<JsonObject> ranked = ranking(s, timeFilter, order);
            JsonArray list = new JsonArray();
            JsonObject self = null;
            JsonObject viewer = s.user(req);
            String viewerId = viewer == null ? null : viewer.get("userId").getAsString();
            int place = 0;
            for (JsonObject r : ranked) {
                if (schoolId != null && !schoolId.isEmpty()
                        && num(person(s, r.get("userId").getAsString()), "schoolId") != Integer.parseInt(schoolId)) {
                    continue;
                }
                r.addProperty("ranking", ++place);
                if (place <= size) list.add(r);
                if (r.get("userId").getAsString().equals(viewerId)) self = r;
            }
            if (viewer != null && self == null) {
                self = rankRow(s, viewer, 0, 0);
            }
            JsonObject entity = new JsonObject();
            entity.add("self", self);
            entity.add("rankingList", list);
            return StubServer.web(entity);
        });

        // 上传凭证：videoId 和本服务器上的上传地址
        route(s, "/webapp/feeds/uploadVoucher", req -> {
            String fileName = req.param("fileName");
            if (fileName == null || fileName.isEmpty()) return StubServer.web(false, "缺少文件名", null);
            String videoId = "v" + nextId(s);
            JsonObject video = new JsonObject();
            video.addProperty("fileName", fileName);
            video.addProperty("title", str(req.params, "title"));
            video.addProperty("auth", UUID.randomUUID().toString());
            video.addProperty("uploaded", false);
            c(s).getAsJsonObject("videos").add(videoId, video);
            JsonObject voucher = new JsonObject();
            voucher.addProperty("videoId", videoId);
            voucher.addProperty("uploadAddress", s.appUrl() + "webapp/feeds/video/upload/" + videoId);
            voucher.addProperty("uploadAuth", video.get("auth").getAsString());
            return StubServer.web(voucher);
        });

        // 视频：上传（POST 文件内容）和播放
        route(s, "/webapp/feeds/video/*", req -> {
            String rest = req.path.substring("/webapp/feeds/video/".length());
            if (rest.startsWith("upload/")) {
                String videoId = rest.substring("upload/".length());
                JsonElement v = c(s).getAsJsonObject("videos").get(videoId);
                // a refused upload answers with an error status, which the upload client reports as failed
                if (v == null) throw new IllegalArgumentException("上传地址无效");
                String auth = req.header("X-Upload-Auth");
                auth = auth == null ? null : URLDecoder.decode(auth, "UTF-8");
                if (!v.getAsJsonObject().get("auth").getAsString().equals(auth)) {
                    throw new IllegalArgumentException("上传凭证无效");
                }
                if (req.body.length == 0) throw new IllegalArgumentException("文件为空");
                videoBytes(s).put(videoId, req.body);
                v.getAsJsonObject().addProperty("uploaded", true);
                v.getAsJsonObject().addProperty("size", req.body.length);
                return StubServer.web(true, "上传成功", null);
            }
            String videoId = rest.endsWith(".mp4") ? rest.substring(0, rest.length() - 4) : rest;
            byte[] bytes = videoBytes(s).get(videoId);
            if (bytes == null) bytes = tinyMp4();
            return new StubServer.Raw("video/mp4", bytes);
        });

        // 视频传完后发布作品（待审核）
        route(s, "/webapp/feeds/upload", req -> {
            String uid = req.param("userId");
            JsonObject p = person(s, uid);
            if (p == null) return StubServer.web(false, "请先登录", null);
            String videoId = String.valueOf(req.param("videoId"));
            JsonElement v = c(s).getAsJsonObject("videos").get(videoId);
            if (v == null || !v.getAsJsonObject().get("uploaded").getAsBoolean()) {
                return StubServer.web(false, "视频还没有上传完", null);
            }
            String title = req.param("title");
            if (title == null || title.trim().isEmpty()) return StubServer.web(false, "标题不能为空", null);
            JsonObject f = new JsonObject();
            f.addProperty("id", String.valueOf(nextId(s)));
            f.addProperty("userId", Integer.parseInt(uid));
            f.addProperty("title", title.trim());
            f.addProperty("orientation", "vertical".equals(req.param("orientation")) ? "vertical" : "transverse");
            f.addProperty("auditStatus", "0");
            f.addProperty("checkMessage", "");
            f.addProperty("watchNum", 0);
            f.addProperty("shareNum", 0);
            f.add("likedBy", new JsonArray());
            f.addProperty("createTime", System.currentTimeMillis());
            f.addProperty("videoId", videoId);
            feeds(s).add(f);
            return StubServer.web(true, "上传成功，等待审核", null);
        });

        // 修改自己作品的标题
        route(s, "/webapp/feeds/update", req -> {
            JsonObject f = feed(s, req.param("workId"));
            if (f == null) return StubServer.web(false, "作品不存在", null);
            if (!f.get("userId").getAsString().equals(req.param("userId"))) {
                return StubServer.web(false, "只能修改自己的作品", null);
            }
            String title = req.param("title");
            if (title == null || title.trim().isEmpty()) return StubServer.web(false, "标题不能为空", null);
            f.addProperty("title", title.trim());
            return StubServer.web(true, "保存成功", null);
        });

        // 分享页
        route(s, "/webapp/feeds/share/*", req -> {
            JsonObject f = feed(s, req.path.substring("/webapp/feeds/share/".length()));
            String title = f == null ? "作品不存在" : f.get("title").getAsString();
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1></body></html>";
            return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        // 封面、头像：单色 PNG
        s.route("/image/feeds/*", req -> new StubServer.Raw("image/png", HomeRoutes.png(req.path)));
    }

    // ---- state ----

    /** Every handler works on the community data under its lock, so concurrent calls stay consistent. */
    private static void route(StubServer s, String path, StubServer.Handler h) {
        s.route(path, req -> {
            JsonObject data = c(s);
            synchronized (data) {
                return h.handle(req);
            }
        });
    }

    private static JsonObject c(StubServer s) {
        JsonObject data = s.<JsonObject>data("community");
        synchronized (data) {
            if (!data.has("prepared")) {
                // seeded works and comments are dated relative to now
                long now = System.currentTimeMillis();
                for (JsonElement e : data.getAsJsonArray("feeds")) {
                    JsonObject f = e.getAsJsonObject();
                    if (f.has("daysAgo")) f.addProperty("createTime", now - f.remove("daysAgo").getAsLong() * DAY - 60000);
                }
                int i = 0;
                for (JsonElement e : data.getAsJsonArray("comments")) {
                    JsonObject cm = e.getAsJsonObject();
                    if (cm.has("daysAgo")) cm.addProperty("createTime", now - cm.remove("daysAgo").getAsLong() * DAY - 60000 + i++);
                }
                data.addProperty("prepared", true);
            }
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> videoBytes(StubServer s) {
        return (Map<String, byte[]>) s.state.computeIfAbsent("communityVideos", k -> new java.util.concurrent.ConcurrentHashMap<String, byte[]>());
    }

    private static int nextId(StubServer s) {
        int id = c(s).get("nextId").getAsInt();
        c(s).addProperty("nextId", id + 1);
        return id;
    }

    private static JsonArray feeds(StubServer s) {
        return c(s).getAsJsonArray("feeds");
    }

    private static JsonObject feed(StubServer s, String id) {
        if (id == null) return null;
        for (JsonElement e : feeds(s)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> approved(StubServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : feeds(s)) {
            if ("2".equals(e.getAsJsonObject().get("auditStatus").getAsString())) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static boolean likedBy(JsonObject f, String uid) {
        for (JsonElement e : f.getAsJsonArray("likedBy")) {
            if (e.getAsString().equals(uid)) return true;
        }
        return false;
    }

    private static JsonArray history(StubServer s, String uid) {
        JsonElement h = c(s).getAsJsonObject("history").get(String.valueOf(uid));
        return h == null ? new JsonArray() : h.getAsJsonArray();
    }

    /** Signed-in users (users.json) and the students who only appear as authors. */
    private static List<JsonObject> people(StubServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.<JsonArray>data("users")) list.add(e.getAsJsonObject());
        for (JsonElement e : c(s).getAsJsonArray("authors")) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject person(StubServer s, String uid) {
        if (uid == null || !uid.matches("\\d+")) return null;
        for (JsonObject p : people(s)) {
            if (p.get("userId").getAsString().equals(uid)) return p;
        }
        return null;
    }

    private static JsonObject comment(StubServer s, String id) {
        if (id == null) return null;
        for (JsonElement e : c(s).getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> replies(StubServer s, String pid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : c(s).getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("parentId").getAsString().equals(pid)) list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingLong(cm -> cm.get("createTime").getAsLong()));
        return list;
    }

    private static JsonObject newComment(StubServer s, String recordId, String parentId, String replyCid, String uid, String content) {
        JsonObject cm = new JsonObject();
        cm.addProperty("id", "c" + nextId(s));
        cm.addProperty("recordId", recordId);
        cm.addProperty("parentId", parentId);
        cm.addProperty("replyCid", replyCid);
        cm.addProperty("userId", Integer.parseInt(uid));
        cm.addProperty("content", content);
        cm.addProperty("createTime", System.currentTimeMillis());
        c(s).getAsJsonArray("comments").add(cm);
        return cm;
    }

    // ---- replies ----

    /** A work as the app reads it (FeedsEntity), with islike for the viewer. */
    private static JsonObject out(StubServer s, JsonObject f, String viewer) {
        JsonObject p = person(s, f.get("userId").getAsString());
        JsonObject o = new JsonObject();
        String id = f.get("id").getAsString();
        String videoId = f.get("videoId").getAsString();
        o.addProperty("id", id);
        o.addProperty("userId", f.get("userId").getAsString());
        o.addProperty("englishName", str(p, "englishName"));
        o.addProperty("chineseName", str(p, "userName"));
        o.addProperty("title", f.get("title").getAsString());
        o.addProperty("watchNum", String.valueOf(num(f, "watchNum")));
        o.addProperty("likeNum", String.valueOf(f.getAsJsonArray("likedBy").size()));
        o.addProperty("shareNum", num(f, "shareNum"));
        o.addProperty("islike", viewer != null && likedBy(f, viewer));
        o.addProperty("auditStatus", f.get("auditStatus").getAsString());
        o.addProperty("checkMessage", f.get("checkMessage").getAsString());
        o.addProperty("videoAvatar", HomeRoutes.abs(s, "/image/feeds/cover_" + videoId + ".png"));
        o.addProperty("userAvatar", str(p, "picImg"));
        o.addProperty("videoUrl", HomeRoutes.abs(s, "/webapp/feeds/video/" + videoId + ".mp4"));
        o.addProperty("shareUrl", HomeRoutes.abs(s, "/webapp/feeds/share/" + id));
        o.addProperty("orientation", f.get("orientation").getAsString());
        o.addProperty("createTime", time(f.get("createTime").getAsLong()));
        return o;
    }

    /** One page of a list under the given key, with page {last, currentPage, totalPageSize, totalResultSize}. */
    private static JsonObject pageOf(StubServer s, String key, List<JsonObject> all, StubServer.Req req, String viewer) {
        int page = Math.max(1, req.intParam("currentPage", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject f : all.subList(from, to)) list.add(out(s, f, viewer));
        JsonObject p = new JsonObject();
        p.addProperty("currentPage", page);
        p.addProperty("totalResultSize", all.size());
        p.addProperty("totalPageSize", (all.size() + size - 1) / size);
        p.addProperty("last", to >= all.size());
        JsonObject entity = new JsonObject();
        entity.add(key, list);
        entity.add("page", p);
        return entity;
    }

    private static JsonObject commentOut(StubServer s, JsonObject cm) {
        JsonObject p = person(s, cm.get("userId").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("id", cm.get("id").getAsString());
        o.addProperty("parentId", cm.get("parentId").getAsString());
        o.addProperty("recordId", cm.get("recordId").getAsString());
        o.addProperty("userId", cm.get("userId").getAsString());
        o.addProperty("userName", str(p, "englishName"));
        o.addProperty("userAvatar", HomeRoutes.abs(s, str(p, "picImg")));
        String replyCid = cm.get("replyCid").getAsString();
        JsonObject replied = replyCid.isEmpty() || replyCid.equals(cm.get("parentId").getAsString()) ? null : comment(s, replyCid);
        o.addProperty("replyUserName", replied == null ? "" : str(person(s, replied.get("userId").getAsString()), "englishName"));
        o.addProperty("content", cm.get("content").getAsString());
        o.addProperty("createTime", time(cm.get("createTime").getAsLong()));
        o.addProperty("replyNum", cm.get("parentId").getAsString().isEmpty() ? replies(s, cm.get("id").getAsString()).size() : 0);
        return o;
    }

    // ---- rankings ----

    /** Students ranked by works, views or likes of their approved works in the period (only those with some). */
    private static List<JsonObject> ranking(StubServer s, int timeFilter, int order) {
        long since = timeFilter == 2 ? System.currentTimeMillis() - 30 * DAY
                : timeFilter == 3 ? System.currentTimeMillis() - 7 * DAY : Long.MIN_VALUE;
        Map<String, int[]> score = new LinkedHashMap<>();
        for (JsonObject f : approved(s)) {
            if (f.get("createTime").getAsLong() < since) continue;
            int[] v = score.computeIfAbsent(f.get("userId").getAsString(), k -> new int[2]);
            v[0] += order == 2 ? num(f, "watchNum") : order == 3 ? f.getAsJsonArray("likedBy").size() : 1;
            v[1]++;
        }
        List<String> ids = new ArrayList<>(score.keySet());
        ids.removeIf(id -> score.get(id)[0] <= 0);
        ids.sort((a, b) -> score.get(b)[0] != score.get(a)[0] ? score.get(b)[0] - score.get(a)[0]
                : Integer.parseInt(a) - Integer.parseInt(b));
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids) rows.add(rankRow(s, person(s, id), score.get(id)[0], score.get(id)[1]));
        return rows;
    }

    private static JsonObject rankRow(StubServer s, JsonObject p, int num, int feedsNum) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", p.get("userId").getAsString());
        r.addProperty("ranking", 0);
        r.addProperty("avatar", HomeRoutes.abs(s, str(p, "picImg")));
        r.addProperty("englishName", str(p, "englishName"));
        r.addProperty("chineseName", str(p, "userName"));
        r.addProperty("className", nameOf(s, "classes", "classId", num(p, "clazzId")));
        r.addProperty("faction", p.has("faction") ? p.get("faction").getAsString() : "blue");
        r.addProperty("num", num);
        r.addProperty("feedsNum", feedsNum);
        return r;
    }

    /** The avatar path of the first of a ranking by works, or a plain one when nobody is ranked. */
    private static String topAvatar(StubServer s, int timeFilter) {
        List<JsonObject> ranked = ranking(s, timeFilter, 1);
        if (ranked.isEmpty()) return "/image/feeds/none.png";
        return str(person(s, ranked.get(0).get("userId").getAsString()), "picImg");
    }

    // ---- small helpers ----

    private static String nameOf(StubServer s, String list, String idKey, int id) {
        for (JsonElement e : c(s).getAsJsonArray(list)) {
            if (num(e.getAsJsonObject(), idKey) == id) return e.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    private static int num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String str(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** A minimal MP4 (an ftyp box and an empty mdat) for works whose video was seeded, not uploaded. */
    private static byte[] tinyMp4() {
        return new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm',
                0, 0, 0, 8, 'm', 'd', 'a', 't'};
    }
}
