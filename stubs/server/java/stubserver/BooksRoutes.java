/*
 * Replacement server, picture books (stand-in for the app's API server): the themes by level, a
 * theme's books with the user's stars, the download address of a book and the zip itself (built
 * from data/books.json: index.json, one PNG and one small video file per page), the user's
 * read-along record (kept per user and book, merged page by page by version), the ranking, the
 * share text, the work and report pages, and the recordings the app uploads (PUT /audio/..., the
 * object store's stand-in). Downloads are counted per book in the state "bookDownloads".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Registers the picture-book routes on the server and keeps their state in two shared maps:
 * download counts per book id and uploaded audio by path key. Reader records live inside the
 * seeded books object under records, keyed by user id then book id; the submit route writes them,
 * while the book list, record, ranking and HTML pages read them through record() and ranking().
 * Most app routes first resolve the caller from the signed headers and fail with -1 when that
 * gives no user.
 */
public final class BooksRoutes {
    static final int PAGE_SIZE = 10;

    private BooksRoutes() {
    }

    public static void register(final StubServer s) {
        s.state.put("bookDownloads", new ConcurrentHashMap<String, AtomicInteger>());
        s.state.put("oss", new ConcurrentHashMap<String, byte[]>());

        // 绘本首页: 级别与主题
        s.route("/app/picturebooks/themes", req -> {
            JsonObject data = new JsonObject();
            data.add("defShowLevel", books(s).get("defShowLevel"));
            JsonArray levels = new JsonArray();
            for (JsonElement e : books(s).getAsJsonArray("levels")) {
                JsonObject level = e.getAsJsonObject().deepCopy();
                for (JsonElement t : level.getAsJsonArray("themes")) {
                    JsonObject theme = t.getAsJsonObject();
                    theme.addProperty("frontCover", HomeRoutes.abs(s, theme.get("frontCover").getAsString()));
                    theme.add("levelName", level.get("levelName"));
                }
                levels.add(level);
            }
            data.add("levelThemes", levels);
            return StubServer.ok(data);
        });

        // 主题下的绘本, 带上用户的星级和跟读次数
        s.route("/app/picturebooks/books", req -> {
            JsonObject user = BaseRoutes.headerUser(s, req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            String themeId = req.param("themeId");
            if (theme(s, themeId) == null) return StubServer.fail("PB4001", "没有找到这个主题");
            JsonArray list = new JsonArray();
            for (JsonElement e : books(s).getAsJsonArray("books")) {
                JsonObject b = e.getAsJsonObject();
                if (!themeId.equals(b.get("themeId").getAsString())) continue;
                JsonObject row = new JsonObject();
                row.add("id", b.get("id"));
                row.add("title", b.get("title"));
                row.addProperty("frontCover", HomeRoutes.abs(s, "/image/books/" + b.get("id").getAsString() + ".png"));
                JsonObject record = record(s, user, b.get("id").getAsString(), false);
                if (record == null) {
                    row.add("star", JsonNull.INSTANCE);
                    row.add("follow", JsonNull.INSTANCE);
                } else {
                    row.add("star", record.getAsJsonObject("ubook").get("star"));
                    row.add("follow", record.getAsJsonObject("ubook").get("follow"));
                }
                list.add(row);
            }
            return StubServer.ok(list);
        });

        // 下载地址与版本
        s.route("/app/picturebooks/getbook", req -> {
            if (BaseRoutes.headerUser(s, req) == null) return StubServer.fail("-1", "请先登录");
            JsonObject book = book(s, req.param("bookId"));
            if (book == null) return StubServer.fail("PB4002", "没有找到这本绘本");
            JsonObject data = new JsonObject();
            data.addProperty("url", HomeRoutes.abs(s, "/download/picturebooks/" + zipName(book)));
            data.add("version", book.get("version"));
            return StubServer.ok(data);
        });

        // 绘本压缩包: <bookId>_v<version>.zip, 每次按种子数据现做
        s.route("/download/picturebooks/*", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            for (JsonElement e : books(s).getAsJsonArray("books")) {
                JsonObject book = e.getAsJsonObject();
                if (zipName(book).equals(name)) {
                    downloads(s).computeIfAbsent(book.get("id").getAsString(), k -> new AtomicInteger()).incrementAndGet();
                    return new StubServer.Raw("application/zip", zip(s, book));
                }
            }
            return StubServer.fail("404", "no such book file " + name);
        });

        // 服务器上用户这本绘本的跟读记录
        s.route("/app/picturebooks/getUserBook", req -> {
            JsonObject user = BaseRoutes.headerUser(s, req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            String bookId = req.param("bookId");
            JsonObject book = book(s, bookId);
            if (book == null) return StubServer.fail("PB4002", "没有找到这本绘本");
            JsonObject record = record(s, user, bookId, false);
            JsonObject data = new JsonObject();
            data.add("multiple", book.get("multiple"));
            if (record == null) {
                JsonObject ubook = new JsonObject();
                ubook.addProperty("bookId", bookId);
                ubook.addProperty("follow", 0);
                ubook.addProperty("version", 0);
                data.add("ubook", ubook);
                data.add("upages", JsonNull.INSTANCE);
            } else {
                data.add("ubook", record.get("ubook"));
                JsonArray pages = new JsonArray();
                for (JsonElement e : record.getAsJsonArray("upages")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    p.addProperty("audioFile", HomeRoutes.abs(s, "/" + p.get("audioFile").getAsString()));
                    pages.add(p);
                }
                data.add("upages", pages);
            }
            return StubServer.ok(data);
        });

        // 提交跟读记录: 每页按版本合并, 整本的星级和版本取提交的值, 跟读次数加一
        s.route("/app/picturebooks/userpicturebook", req -> {
            JsonObject user = BaseRoutes.headerUser(s, req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            if (req.json == null || !req.json.has("ubook") || !req.json.get("ubook").isJsonObject()) {
                return StubServer.fail("PB4003", "跟读记录不完整");
            }
            JsonObject ubook = req.json.getAsJsonObject("ubook");
            String bookId = ubook.has("bookId") ? ubook.get("bookId").getAsString() : null;
            JsonObject book = book(s, bookId);
            if (book == null) return StubServer.fail("PB4002", "没有找到这本绘本");
            JsonArray sent = req.json.has("upages") && req.json.get("upages").isJsonArray()
                    ? req.json.getAsJsonArray("upages") : new JsonArray();
            // Every sent page is checked against the book before the lock is taken, so one page of
            // another book rejects the whole submission with nothing stored.
            for (JsonElement e : sent) {
                if (page(book, e.getAsJsonObject().get("pageId").getAsString()) == null) {
                    return StubServer.fail("PB4005", "页面不属于这本绘本");
                }
            }
            // The merge and the follow count run under a lock on the shared books object, so two
            // submissions of one user cannot lose an increment between them.
            synchronized (books(s)) {
                JsonObject record = record(s, user, bookId, true);
                JsonArray pages = record.getAsJsonArray("upages");
                for (JsonElement e : sent) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject old = null;
                    for (JsonElement o : pages) {
                        if (o.getAsJsonObject().get("pageId").getAsString().equals(p.get("pageId").getAsString())) {
                            old = o.getAsJsonObject();
                        }
                    }
                    if (old == null) {
                        pages.add(p.deepCopy());
                    } else if (p.get("version").getAsInt() >= old.get("version").getAsInt()) {
                        for (Map.Entry<String, JsonElement> f : p.entrySet()) old.add(f.getKey(), f.getValue());
                    }
                }
                JsonObject stored = record.getAsJsonObject("ubook");
                stored.add("star", ubook.get("star"));
                stored.add("version", ubook.get("version"));
                // The follow count rises on every accepted submission, even one with no pages,
                // while star and version simply take the sent values.
                stored.addProperty("follow", stored.get("follow").getAsInt() + 1);
            }
            return StubServer.app("0", "提交成功", null);
        });

        // 有没有跟读记录; 有时 data 是测评报告页
        s.route("/app/picturebooks/getMyUserBook", req -> {
            JsonObject user = BaseRoutes.headerUser(s, req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            String bookId = req.param("bookId");
            JsonObject record = record(s, user, bookId, false);
            if (record == null || record.getAsJsonObject("ubook").get("follow").getAsInt() == 0) {
                return StubServer.fail("PB4004", "您还未完成绘本测评");
            }
            return StubServer.ok(page(s, "report", bookId, user.get("userId").getAsInt()));
        });

        // 排行榜: 种子里的读者加上交过作品的用户, 按星级从高到低, 每页 PAGE_SIZE 条
        s.route("/app/picturebooks/userList", req -> {
            if (BaseRoutes.headerUser(s, req) == null) return StubServer.fail("-1", "请先登录");
            String bookId = req.param("bookId");
            if (book(s, bookId) == null) return StubServer.fail("PB4002", "没有找到这本绘本");
            int pageNo = Math.max(1, req.intParam("pageNo", 1));
            List<JsonObject> all = ranking(s, bookId);
            JsonArray pageData = new JsonArray();
            // Rows are sliced by index: pageNo 2 covers ranks 10 to 19 counted from 0, and a page
            // past the end gives an empty pageData.
            for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(all.size(), pageNo * PAGE_SIZE); i++) {
                pageData.add(all.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("pageData", pageData);
            return StubServer.ok(data);
        });

        // 分享信息
        s.route("/app/picturebooks/share", req -> {
            JsonObject user = BaseRoutes.headerUser(s, req);
            if (user == null) return StubServer.fail("-1", "请先登录");
            JsonObject book = book(s, req.param("bookId"));
            if (book == null) return StubServer.fail("PB4002", "没有找到这本绘本");
            String bookId = book.get("id").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("title", user.get("userName").getAsString() + "读了绘本《" + book.get("title").getAsString() + "》");
            data.addProperty("content", "快来听听我的跟读吧！");
            data.addProperty("url", page(s, "work", bookId, user.get("userId").getAsInt()));
            data.addProperty("frontCover", HomeRoutes.abs(s, "/image/books/" + bookId + ".png"));
            return StubServer.ok(data);
        });

        // 作品页与测评报告页
        s.route("/webapp/picturebooks/work", req -> html(s, req, false));
        s.route("/webapp/picturebooks/report", req -> html(s, req, true));

        // 录音: 对象存储的替身, PUT 存, GET 取
        s.route("/audio/*", req -> {
            String key = req.path.substring(1);
            if ("PUT".equals(req.method) || "POST".equals(req.method)) {
                if (req.body.length == 0) return StubServer.fail("PB4006", "空文件");
                oss(s).put(key, req.body);
                return StubServer.ok(key);
            }
            byte[] bytes = oss(s).get(key);
            if (bytes == null) return StubServer.fail("404", "no such object " + key);
            return new StubServer.Raw("audio/mpeg", bytes);
        });

        s.route("/image/books/*", req -> new StubServer.Raw("image/png", HomeRoutes.png(req.path)));
    }

    // ---- data ----

    static JsonObject books(StubServer s) {
        return s.<JsonObject>data("books");
    }

    @SuppressWarnings("unchecked")
    public static Map<String, AtomicInteger> downloads(StubServer s) {
        return (Map<String, AtomicInteger>) s.state.get("bookDownloads");
    }

    /** Uploaded recordings by key (audio/PictureBooks/<bookId>/<pageId>/<name>.mp3). */
    @SuppressWarnings("unchecked")
    public static Map<String, byte[]> oss(StubServer s) {
        return (Map<String, byte[]>) s.state.get("oss");
    }

    static JsonObject theme(StubServer s, String themeId) {
        for (JsonElement l : books(s).getAsJsonArray("levels")) {
            for (JsonElement t : l.getAsJsonObject().getAsJsonArray("themes")) {
                if (t.getAsJsonObject().get("id").getAsString().equals(themeId)) return t.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject book(StubServer s, String bookId) {
        for (JsonElement e : books(s).getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(bookId)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject page(JsonObject book, String pageId) {
        for (JsonElement p : book.getAsJsonArray("pages")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(pageId)) return p.getAsJsonObject();
        }
        return null;
    }

    /** The user's record of a book ({ubook, upages}), made empty when create is set. */
    public static JsonObject record(StubServer s, JsonObject user, String bookId, boolean create) {
        JsonObject records = books(s).getAsJsonObject("records");
        String uid = user.get("userId").getAsString();
        if (!records.has(uid)) {
            if (!create) return null;
            records.add(uid, new JsonObject());
        }
        JsonObject mine = records.getAsJsonObject(uid);
        if (!mine.has(bookId) && create) {
            JsonObject record = new JsonObject();
            JsonObject ubook = new JsonObject();
            ubook.addProperty("bookId", bookId);
            ubook.addProperty("star", 0.0);
            ubook.addProperty("follow", 0);
            ubook.addProperty("version", 0);
            record.add("ubook", ubook);
            record.add("upages", new JsonArray());
            mine.add(bookId, record);
        }
        return mine.has(bookId) ? mine.getAsJsonObject(bookId) : null;
    }

    static String zipName(JsonObject book) {
        return book.get("id").getAsString() + "_v" + book.get("version").getAsInt() + ".zip";
    }

    /** A web page of this server for one reader's work or report. */
    static String page(StubServer s, String kind, String bookId, int userId) {
        return s.baseUrl() + "picturebooks/" + kind + "?bookId=" + bookId + "&userId=" + userId;
    }

    private static List<JsonObject> ranking(StubServer s, String bookId) {
        List<JsonObject> all = new ArrayList<>();
        JsonObject seeded = books(s).getAsJsonObject("ranking");
        if (seeded.has(bookId)) {
            for (JsonElement e : seeded.getAsJsonArray(bookId)) {
                JsonObject r = e.getAsJsonObject();
                all.add(rankRow(s, bookId, r.get("userId").getAsInt(), r.get("showName").getAsString(),
                        r.get("userName").getAsString(), r.get("picImg").getAsString(), r.get("faction").getAsString(),
                        r.get("star").getAsDouble()));
            }
        }
        JsonObject records = books(s).getAsJsonObject("records");
        for (Map.Entry<String, JsonElement> e : records.entrySet()) {
            JsonObject rec = e.getValue().getAsJsonObject();
            if (!rec.has(bookId) || rec.getAsJsonObject(bookId).getAsJsonObject("ubook").get("follow").getAsInt() == 0) {
                continue;
            }
            JsonObject u = s.user(Integer.parseInt(e.getKey()));
            if (u == null) continue;
            all.add(rankRow(s, bookId, u.get("userId").getAsInt(), u.get("userName").getAsString(),
                    u.get("englishName").getAsString(), u.get("picImg").getAsString(),
                    u.has("faction") && !u.get("faction").isJsonNull() && !u.get("faction").getAsString().isEmpty()
                            ? u.get("faction").getAsString() : "null",
                    rec.getAsJsonObject(bookId).getAsJsonObject("ubook").get("star").getAsDouble()));
        }
        // Highest star first; List.sort is stable, so at an equal star seeded readers stay ahead
        // of users from records.
        all.sort((a, b) -> Double.compare(b.get("star").getAsDouble(), a.get("star").getAsDouble()));
        return all;
    }

    private static JsonObject rankRow(StubServer s, String bookId, int userId, String showName, String userName,
                                      String picImg, String faction, double star) {
        JsonObject row = new JsonObject();
        row.addProperty("picImg", picImg);
        row.addProperty("faction", faction);
        row.addProperty("showName", showName);
        row.addProperty("userName", userName);
        row.addProperty("star", star);
        row.addProperty("clickUrl", page(s, "work", bookId, userId));
        return row;
    }

    private static StubServer.Raw html(StubServer s, StubServer.Req req, boolean report) {
        JsonObject book = book(s, req.param("bookId"));
        int userId = req.intParam("userId", 0);
        StringBuilder body = new StringBuilder();
        if (book == null) {
            body.append("<p>没有找到这本绘本</p>");
        } else {
            body.append("<h2>").append(book.get("title").getAsString()).append("</h2>");
            JsonObject user = s.user(userId);
            JsonObject record = user == null ? null : record(s, user, book.get("id").getAsString(), false);
            if (record == null) {
                // With no record for the userId, the seeded ranking row whose work link ends in
                // that userId supplies the name and star.
                for (JsonObject r : ranking(s, book.get("id").getAsString())) {
                    if (r.get("clickUrl").getAsString().endsWith("userId=" + userId)) {
                        body.append("<p>").append(r.get("showName").getAsString()).append(" ★ ")
                                .append(r.get("star").getAsDouble()).append("</p>");
                    }
                }
            } else {
                body.append("<p>").append(user.get("userName").getAsString()).append(" ★ ")
                        .append(record.getAsJsonObject("ubook").get("star").getAsDouble()).append("</p><ul>");
                for (JsonElement e : record.getAsJsonArray("upages")) {
                    JsonObject p = e.getAsJsonObject();
                    body.append("<li>").append(p.get("pageId").getAsString()).append(": ★").append(p.get("star").getAsInt());
                    if (report) body.append(" 得分 ").append(p.get("score").getAsInt());
                    body.append(" <audio controls src=\"").append(HomeRoutes.abs(s, "/" + p.get("audioFile").getAsString()))
                            .append("\"></audio></li>");
                }
                body.append("</ul>");
            }
        }
        String title = report ? "测评报告" : "绘本作品";
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        return new StubServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- the book zip ----

    static byte[] zip(StubServer s, JsonObject book) throws IOException {
        JsonObject index = new JsonObject();
        JsonObject theme = theme(s, book.get("themeId").getAsString());
        index.addProperty("themeTitle", theme == null ? "" : theme.get("title").getAsString());
        JsonArray content = new JsonArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            int n = 0;
            for (JsonElement e : book.getAsJsonArray("pages")) {
                JsonObject p = e.getAsJsonObject();
                n++;
                JsonObject entry = new JsonObject();
                entry.add("id", p.get("id"));
                entry.addProperty("page", n);
                entry.addProperty("img", "page" + n + ".png");
                entry.addProperty("video", "page" + n + ".mp4");
                entry.add("text", p.get("text"));
                content.add(entry);
                // Entries are named by position (page1.png, page1.mp4, ...) from 1 in seed order,
                // not by page id; index.json maps each position back to its id and text.
                put(zip, "page" + n + ".png", pagePng(n));
                put(zip, "page" + n + ".mp4", video(book.get("id").getAsString(), n));
            }
            index.add("content", content);
            put(zip, "index.json", StubServer.GSON.toJson(index).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes);
        zip.closeEntry();
    }

    /** The page's lead video: a small stand-in file (an MP4 file-type box naming the page). */
    private static byte[] video(String bookId, int page) {
        // Only an ftyp box is written, with no moov or mdat box, so the file holds no playable
        // track.
        byte[] brand = ("isomiso2mp41" + bookId + "-" + page).getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int size = 8 + 4 + brand.length;
        b.write(size >>> 24);
        b.write(size >>> 16);
        b.write(size >>> 8);
        b.write(size);
        b.write('f');
        b.write('t');
        b.write('y');
        b.write('p');
        b.write(brand, 0, 4);
        b.write(brand, 0, brand.length);
        return b.toByteArray();
    }

    /** A real 168x100 PNG: a pale page colour with a darker frame, one colour per page. */
    static byte[] pagePng(int page) {
        int[][] colours = {{0xFF, 0xF3, 0xE0}, {0xE3, 0xF2, 0xFD}, {0xE8, 0xF5, 0xE9}, {0xFC, 0xE4, 0xEC}};
        // Colours cycle every four pages: page 5 gives (5 - 1) % 4 = 0 and reuses page 1's colour.
        int[] c = colours[(page - 1) % colours.length];
        int w = 168, h = 100;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean frame = x < 4 || y < 4 || x >= w - 4 || y >= h - 4;
                raw.write(frame ? c[0] / 2 : c[0]);
                raw.write(frame ? c[1] / 2 : c[1]);
                raw.write(frame ? c[2] / 2 : c[2]);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, w);
        int32(ihdr, h);
        // Bit depth 8, colour type 2 (RGB) and zero compression, filter and interlace methods;
        // each row above starts with filter byte 0, so the raw data is 1 + 168 * 3 = 505 bytes per
        // row.
        ihdr.write(new byte[]{8, 2, 0, 0, 0}, 0, 5);
        HomeRoutes.chunk(png, "IHDR", ihdr.toByteArray());
        HomeRoutes.chunk(png, "IDAT", z.toByteArray());
        HomeRoutes.chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void int32(ByteArrayOutputStream o, int v) {
        o.write(v >>> 24);
        o.write(v >>> 16);
        o.write(v >>> 8);
        o.write(v);
    }
}
