/*
 * Replacement of the app's HTTP API server (stand-in, not the real service): plain JDK HttpServer + Gson,
 * state in memory, seeded from stubs/server/data/*.json. Each area registers its endpoints in its own
 * *Routes class (listed in ROUTES below). Replies: {errorCode:"0",message,data} on the app paths,
 * {success,message,entity} on the /webapp/ paths.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    /** The route classes, one per area; each has a public static void register(StubServer). */
    private static final String[] ROUTES = {
            "stubserver.BaseRoutes", "stubserver.StartRoutes", "stubserver.HomeRoutes", "stubserver.SchoolRoutes",
            "stubserver.CommunityRoutes", "stubserver.ClazzRoutes", "stubserver.MallRoutes", "stubserver.MineRoutes",
            "stubserver.BooksRoutes", "stubserver.UWorldRoutes", "stubserver.VideoRoutes", "stubserver.ExtraRoutes"};

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A handler answers one request; it returns an object that is sent as JSON, or a {@link Raw}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A reply that is sent as it is (files, zips, images). */
    public static final class Raw {
        public final String contentType;
        public final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final java.util.concurrent.ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefix = new LinkedHashMap<>();
    /** Everything the server keeps, by name (users, carts, feeds ...), seeded from data/*.json. */
    public final Map<String, Object> state = new java.util.concurrent.ConcurrentHashMap<>();
    /** The last SMS code issued per mobile (the SMS gateway stand-in prints it too). */
    public final Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        for (String name : ROUTES) {
            try {
                Class.forName(name).getMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException absent) {
                // that area has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IOException("cannot register " + name, e);
            }
        }
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = any free one). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + s.appUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What RetrofitClient.appUrl points at. */
    public String appUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** What RetrofitClient.baseUrl points at. */
    public String baseUrl() {
        return appUrl() + "webapp/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers a handler for a path ("/app/user/info"); a path ending in "*" matches by prefix. */
    public void route(String path, Handler handler) {
        if (path.endsWith("*")) prefix.put(path.substring(0, path.length() - 1), handler);
        else exact.put(path, handler);
    }

    /** Reads data/<name>.json from the class path (stubs/server/data). */
    public static JsonElement seed(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/" + name + ".json");
        if (in == null) throw new IllegalStateException("no seed " + name);
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** A named piece of state, made from the seed file of that name on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends JsonElement> T data(String name) {
        return (T) state.computeIfAbsent(name, StubServer::seed);
    }

    // ---- reply shapes ----

    public static JsonObject ok(Object data) {
        return app("0", "成功", data);
    }

    public static JsonObject fail(String code, String message) {
        return app(code, message, null);
    }

    public static JsonObject app(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("message", message);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject web(Object entity) {
        return web(true, "成功", entity);
    }

    public static JsonObject web(boolean success, String message, Object entity) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.add("entity", GSON.toJsonTree(entity));
        return o;
    }

    // ---- users (shared by every area) ----

    /** The user whose id is given, or null. Users live in data/users.json as an array. */
    public JsonObject user(int id) {
        for (JsonElement e : this.<JsonArray>data("users")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user a request comes from: the "token" header (app paths) or the userId parameter. */
    public JsonObject user(Req req) {
        String token = req.header("token");
        if (token != null && !token.isEmpty()) {
            for (JsonElement e : this.<JsonArray>data("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.has("token") && token.equals(u.get("token").getAsString())) return u;
            }
        }
        String id = req.param("userId");
        if (id != null && id.matches("-?\\d+")) return user(Integer.parseInt(id));
        return null;
    }

    // ---- dispatch ----

    private void dispatch(HttpExchange ex) throws IOException {
        Req req = new Req(ex);
        Object reply;
        int status = 200;
        try {
            Handler h = exact.get(req.path);
            if (h == null) {
                String best = null;
                for (String p : prefix.keySet()) {
                    if (req.path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
                }
                if (best != null) h = prefix.get(best);
            }
            if (h == null) {
                status = 404;
                reply = fail("404", "no such path " + req.path);
            } else {
                reply = h.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail("500", String.valueOf(e));
        }
        byte[] bytes;
        String type;
        if (reply instanceof Raw) {
            bytes = ((Raw) reply).bytes;
            type = ((Raw) reply).contentType;
        } else {
            bytes = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** One request: its path, headers, query, form or JSON body, and multipart files. */
    public static final class Req {
        public final String method;
        public final String path;
        public final byte[] body;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The JSON body, or null when the body is not JSON. */
        public final JsonObject json;
        /** Multipart files: field name → bytes; and their file names. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        private final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
            }
            body = bos.toByteArray();
            parse(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject j = null;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("multipart/")) {
                multipart(type);
            } else if (text.startsWith("{")) {
                try {
                    j = new JsonParser().parse(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : j.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                } catch (RuntimeException notJson) {
                    j = null;
                }
            } else if (type.contains("form-urlencoded")) {
                parse(text);
            }
            json = j;
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        private void multipart(String type) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            byte[] b = boundary.getBytes(StandardCharsets.ISO_8859_1);
            List<Integer> marks = new ArrayList<>();
            for (int i = 0; i + b.length <= body.length; i++) {
                boolean hit = true;
                for (int k = 0; k < b.length && hit; k++) hit = body[i + k] == b[k];
                if (hit) marks.add(i);
            }
            for (int m = 0; m + 1 < marks.size(); m++) {
                int start = marks.get(m) + b.length + 2, end = marks.get(m + 1) - 2;
                String part = new String(body, start, Math.max(0, end - start), StandardCharsets.ISO_8859_1);
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                byte[] content = java.util.Arrays.copyOfRange(body, start + split + 4, end);
                if (file.find()) {
                    files.put(name.group(1), content);
                    fileNames.put(name.group(1), file.group(1));
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A parameter from the query, form, multipart fields or the JSON body's top level. */
        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) return fallback;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }
}
