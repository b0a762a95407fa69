/*
 * Replacement server, short-video templates (stand-in for the app's API server): categories,
 * template grids with paging and search, search tips, view counts, likes, the "shoot the same"
 * permission and application, template download info and the template files themselves (an mp4,
 * or a zip made from it), upload initialisation with an upload address on this server, the
 * endpoint that receives the uploaded file, and the student's short-video record. Seeded from
 * data/video.json; everything changed is kept in that data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class VideoRoutes {

    private VideoRoutes() {
    }

    public static void register(final StubServer s) {
        // 模板分类: children is always a list
        s.route("/app/shortvideo/template/category/list", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : video(s).getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (!c.has("children") || c.get("children").isJsonNull()) c.add("children", new JsonArray());
                out.add(c);
            }
            return StubServer.ok(out);
        });

        // 模板分页: by category (a parent takes its children's templates too) or by search text
        s.route("/app/shortvideo/template/new/pagelist", req -> {
            JsonObject v = video(s);
            String condition = req.param("condition");
            if (condition != null && condition.trim().isEmpty()) {
                return StubServer.app("SV4001", "请输入搜索关键字", new JsonArray());
            }
            int cId = req.intParam("cId", 0);
            int page = Math.max(1, req.intParam("page", 1));
            int size = v.get("pageSize").getAsInt();
            JsonArray all = new JsonArray();
            for (JsonElement e : v.getAsJsonArray("templates")) {
                JsonObject t = e.getAsJsonObject();
                if (cId != 0 && !inCategory(v, t.get("cid").getAsInt(), cId)) continue;
                if (condition != null && !contains(t, "title", condition) && !contains(t, "description", condition)) continue;
                all.add(t);
            }
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                out.add(bean(s, all.get(i).getAsJsonObject()));
            }
            return StubServer.ok(out);
        });

        // 搜索提示: titles containing the text; an empty text gives the most viewed ones
        s.route("/app/shortvideo/search/title", req -> {
            String condition = req.param("condition") == null ? "" : req.param("condition").trim();
            JsonArray templates = video(s).getAsJsonArray("templates");
            java.util.List<JsonObject> hits = new java.util.ArrayList<>();
            for (JsonElement e : templates) {
                JsonObject t = e.getAsJsonObject();
                if (condition.isEmpty() || contains(t, "title", condition)) hits.add(t);
            }
            if (condition.isEmpty()) {
                hits.sort((a, b) -> b.get("pageView").getAsInt() - a.get("pageView").getAsInt());
                if (hits.size() > 5) hits = hits.subList(0, 5);
            }
            JsonArray out = new JsonArray();
            for (JsonObject t : hits) {
                JsonObject tip = new JsonObject();
                tip.addProperty("title", t.get("title").getAsString());
                out.add(tip);
            }
            return StubServer.ok(out);
        });

        // 播放模板: one more view; tells whether this user likes it
        s.route("/app/shortvideo/play/template", req -> {
            JsonObject t = template(s, req.intParam("id", 0));
            if (t == null) return StubServer.fail("SV4040", "模板不存在");
            synchronized (s) {
                t.addProperty("pageView", t.get("pageView").getAsInt() + 1);
            }
            return StubServer.ok(likeState(s, t, s.user(req)));
        });

        // 点赞/取消点赞 (a toggle per user)
        s.route("/app/shortvideo/islike/template", req -> {
            JsonObject t = template(s, req.intParam("id", 0));
            if (t == null) return StubServer.fail("SV4040", "模板不存在");
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            synchronized (s) {
                JsonArray likers = likers(s, t.get("id").getAsInt());
                JsonElement me = user.get("userId");
                if (likers.contains(me)) {
                    likers.remove(me);
                    t.addProperty("likeNum", t.get("likeNum").getAsInt() - 1);
                } else {
                    likers.add(me);
                    t.addProperty("likeNum", t.get("likeNum").getAsInt() + 1);
                }
            }
            return StubServer.ok(likeState(s, t, user));
        });

        // 合拍权限 (GET) and applying for it (POST)
        s.route("/app/shortvideo/filed", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            JsonObject v = video(s);
            JsonElement me = user.get("userId");
            boolean authorized = v.getAsJsonArray("authorized").contains(me);
            boolean applied = v.getAsJsonArray("applied").contains(me);
            if ("POST".equals(req.method)) {
                if (authorized) return StubServer.app("SV6140", "您已开通合拍权限", null);
                if (applied) return StubServer.app("SV6130", "申请已提交", null);
                synchronized (s) {
                    v.getAsJsonArray("applied").add(me);
                }
                return StubServer.app("0", "申请成功，请等待老师审核", null);
            }
            if (authorized) return StubServer.app("0", "有权限", null);
            if (applied) return StubServer.app("SV6130", "申请已提交", null);
            return StubServer.app("SV5130", "暂无权限", null);
        });

        // 模板下载信息; counts one more use
        s.route("/app/shortvideo/template/download/info", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            if (!video(s).getAsJsonArray("authorized").contains(user.get("userId"))) {
                return StubServer.fail("SV5130", "暂无权限");
            }
            JsonObject t = template(s, req.intParam("id", 0));
            if (t == null) return StubServer.fail("SV4040", "模板不存在");
            synchronized (s) {
                t.addProperty("useNum", t.get("useNum").getAsInt() + 1);
            }
            String file = s.appUrl() + "app/shortvideo/file/" + t.get("id").getAsInt();
            JsonObject data = new JsonObject();
            data.addProperty("id", t.get("id").getAsInt());
            data.addProperty("type", t.get("type").getAsString());
            data.addProperty("videoUrl", file + ".mp4");
            data.addProperty("bgmId", t.get("bgmId").getAsInt());
            data.addProperty("videoImg", cover(s, t));
            data.addProperty("videoId", t.get("videoId").getAsString());
            data.addProperty("sort", t.get("sort").getAsString());
            data.addProperty("title", t.get("title").getAsString());
            data.addProperty("segmentType", t.get("segmentType").getAsString());
            JsonObject content = new JsonObject();
            content.addProperty("url", "video".equals(t.get("segmentType").getAsString()) ? file + ".zip" : null);
            data.add("content", content);
            return StubServer.ok(data);
        });

        // 模板文件: /app/shortvideo/file/<id>.mp4 or <id>.zip (the zip holds the mp4 and a config)
        s.route("/app/shortvideo/file/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            if (dot < 0 || !name.substring(0, dot).matches("\\d+")) return StubServer.fail("404", "no such file");
            JsonObject t = template(s, Integer.parseInt(name.substring(0, dot)));
            if (t == null) return StubServer.fail("404", "no such file");
            byte[] mp4 = resource("video/" + t.get("file").getAsString());
            if (name.endsWith(".mp4")) return new StubServer.Raw("video/mp4", mp4);
            if (name.endsWith(".zip")) return new StubServer.Raw("application/zip", zip(t, mp4));
            return StubServer.fail("404", "no such file");
        });

        // 封面: a small PNG per template
        s.route("/app/shortvideo/cover/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".png", "");
            return new StubServer.Raw("image/png", png(name.hashCode()));
        });

        // 上传初始化: a video id, an upload address on this server and its one-time auth
        s.route("/app/shortvideo/initUpload", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            String title = req.param("title");
            if (title == null || title.trim().isEmpty()) return StubServer.fail("SV4002", "请输入标题");
            String videoId = UUID.randomUUID().toString().replace("-", "");
            JsonObject upload = new JsonObject();
            upload.addProperty("videoId", videoId);
            upload.addProperty("userId", user.get("userId").getAsInt());
            upload.addProperty("title", title);
            upload.addProperty("fileName", req.param("fileName"));
            upload.addProperty("uploadAuth", UUID.randomUUID().toString());
            upload.addProperty("received", 0);
            synchronized (s) {
                video(s).getAsJsonObject("uploads").add(videoId, upload);
            }
            JsonObject data = new JsonObject();
            data.addProperty("videoId", videoId);
            data.addProperty("uploadAddress", s.appUrl() + "app/shortvideo/upload/" + videoId);
            data.addProperty("uploadAuth", upload.get("uploadAuth").getAsString());
            return StubServer.ok(data);
        });

        // 接收上传的文件 (the address handed out above); the auth must match
        s.route("/app/shortvideo/upload/*", req -> {
            String videoId = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject upload = video(s).getAsJsonObject("uploads").getAsJsonObject(videoId);
            // refusals throw, so that the uploader gets an HTTP error status
            if (upload == null) throw new IllegalArgumentException("no such upload " + videoId);
            String auth = req.header("X-Upload-Auth");
            if (auth == null || !java.net.URLDecoder.decode(auth, "UTF-8").equals(upload.get("uploadAuth").getAsString())) {
                throw new SecurityException("upload auth refused");
            }
            synchronized (s) {
                upload.addProperty("received", req.body.length);
                s.state.put("video.upload." + videoId, req.body);
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("VideoId", videoId);
            ok.addProperty("Size", req.body.length);
            return ok;
        });

        // 学员创建短视频: once per uploaded video id
        s.route("/app/shortvideo", req -> {
            JsonObject user = s.user(req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            JsonObject body = req.json;
            JsonObject videoPart = body == null || !body.has("video") ? null : body.getAsJsonObject("video");
            String videoId = videoPart == null || !videoPart.has("videoId") ? null : videoPart.get("videoId").getAsString();
            JsonObject upload = videoId == null ? null : video(s).getAsJsonObject("uploads").getAsJsonObject(videoId);
            if (upload == null || upload.get("userId").getAsInt() != user.get("userId").getAsInt()) {
                return StubServer.fail("SV4041", "视频不存在");
            }
            JsonObject record = new JsonObject();
            synchronized (s) {
                JsonArray records = video(s).getAsJsonArray("records");
                for (JsonElement e : records) {
                    if (videoId.equals(e.getAsJsonObject().get("videoId").getAsString())) {
                        return StubServer.fail("SV4090", "该视频已发布");
                    }
                }
                record.addProperty("id", records.size() + 1);
                record.addProperty("userId", user.get("userId").getAsInt());
                record.add("tid", body.get("tid"));
                record.add("bgmId", body.get("bgmId"));
                record.add("title", videoPart.get("title"));
                record.add("type", videoPart.get("type"));
                record.addProperty("videoId", videoId);
                record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                records.add(record);
            }
            return StubServer.ok(record);
        });
    }

    static JsonObject video(StubServer s) {
        return s.data("video");
    }

    static JsonObject template(StubServer s, int id) {
        for (JsonElement e : video(s).getAsJsonArray("templates")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray likers(StubServer s, int id) {
        JsonObject likes = video(s).getAsJsonObject("likes");
        String key = String.valueOf(id);
        if (!likes.has(key)) likes.add(key, new JsonArray());
        return likes.getAsJsonArray(key);
    }

    private static JsonObject likeState(StubServer s, JsonObject t, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("likeNum", t.get("likeNum").getAsInt());
        data.addProperty("islike", user != null && likers(s, t.get("id").getAsInt()).contains(user.get("userId")));
        return data;
    }

    /** Whether a template filed under leaf category cid belongs to the requested category. */
    private static boolean inCategory(JsonObject v, int cid, int wanted) {
        if (cid == wanted) return true;
        for (JsonElement e : v.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsInt() != wanted || !c.has("children")) continue;
            for (JsonElement child : c.getAsJsonArray("children")) {
                if (child.getAsJsonObject().get("id").getAsInt() == cid) return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonObject t, String key, String text) {
        return t.has(key) && !t.get(key).isJsonNull() && t.get(key).getAsString().toLowerCase().contains(text.toLowerCase());
    }

    private static JsonObject bean(StubServer s, JsonObject t) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "title", "description", "videoId", "pageView", "likeNum", "useNum"}) {
            b.add(k, t.get(k));
        }
        b.addProperty("videoImg", cover(s, t));
        return b;
    }

    private static String cover(StubServer s, JsonObject t) {
        return s.appUrl() + "app/shortvideo/cover/" + t.get("id").getAsInt() + ".png";
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = VideoRoutes.class.getResourceAsStream("/" + name)) {
            if (in == null) throw new IOException("no resource " + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static byte[] zip(JsonObject t, byte[] mp4) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            String dir = "template" + t.get("id").getAsInt() + "/";
            zos.putNextEntry(new ZipEntry(dir));
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry(dir + "video.mp4"));
            zos.write(mp4);
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry(dir + "config.json"));
            JsonObject config = new JsonObject();
            config.addProperty("title", t.get("title").getAsString());
            config.addProperty("sort", t.get("sort").getAsString());
            config.addProperty("bgmId", t.get("bgmId").getAsInt());
            zos.write(config.toString().getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
        return bos.toByteArray();
    }

    /** A 16x16 PNG of one colour picked from the seed. */
    private static byte[] png(int seed) throws IOException {
        int w = 16, h = 16;
        int rgb = 0x404040 | (seed & 0x7F7F7F);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xFF);
                raw.write((rgb >> 8) & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        ihdr.write(new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        HomeRoutes.chunk(png, "IHDR", ihdr.toByteArray());
        HomeRoutes.chunk(png, "IDAT", z.toByteArray());
        HomeRoutes.chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }
}
