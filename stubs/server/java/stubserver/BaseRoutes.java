/*
 * Replacement of the app's API server (stand-in), shared part: the request headers every call
 * carries (token, timestamp, auth) and the socket the app keeps open (BaseApplication.connectSocket),
 * served as a plain WebSocket that OkHttp speaks. A newer sign-in of the same account on another
 * device pushes {"event":"kicked"} to the older device's socket.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one WebSocket hub in the server state and supplies header helpers: authValid accepts a
 * request only when the auth header equals the MD5 hex of token followed by timestamp, headerUser
 * maps that token to a seeded user, and the hub closes a user's older sockets when the same userId
 * connects from another serial.
 */
public final class BaseRoutes {

    private BaseRoutes() {
    }

    public static void register(StubServer s) {
        try {
            s.state.put("socketHub", new SocketHub());
        } catch (IOException e) {
            throw new IllegalStateException("socket hub", e);
        }
    }

    /** The socket address handed to the app (getSocketAddrsAndMemfix). */
    public static String socketAddr(StubServer s) {
        return "ws://127.0.0.1:" + hub(s).port() + "/socket";
    }

    public static SocketHub hub(StubServer s) {
        return (SocketHub) s.state.get("socketHub");
    }

    /** MD5 hex, as the app's Utils.getTokens makes the auth header from token + timestamp. */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the auth header is the digest of the token and timestamp headers sent beside it. */
    public static boolean authValid(StubServer.Req req) {
        String token = req.header("token");
        String time = req.header("timestamp");
        String auth = req.header("auth");
        return token != null && time != null && auth != null && auth.equals(md5(token + time));
    }

    /** The signed-in user of a request that names no userId: its token header, checked by auth. */
    public static JsonObject headerUser(StubServer s, StubServer.Req req) {
        String token = req.header("token");
        if (token == null || token.isEmpty() || !authValid(req)) return null;
        for (JsonElement e : s.<JsonArray>data("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("token") && token.equals(u.get("token").getAsString())) return u;
        }
        return null;
    }

    /** A fresh random token. */
    public static String newToken() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The app's socket: one connection per device (serial) and user; text frames only.
     */
    public static final class SocketHub {
        private final ServerSocket server;
        private final List<Conn> conns = new CopyOnWriteArrayList<>();
        /** What the devices sent ({"event":"state","code":n}), for inspection. */
        public final List<String> received = new CopyOnWriteArrayList<>();

        SocketHub() throws IOException {
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(this::acceptLoop, "stub-socket");
            t.setDaemon(true);
            t.start();
        }

        public int port() {
            return server.getLocalPort();
        }

        /** Devices connected now for the user. */
        public List<String> serials(int userId) {
            List<String> out = new ArrayList<>();
            for (Conn c : conns) if (c.userId == userId) out.add(c.serial);
            return out;
        }

        /** Sends {"event":"kicked"} to the user's devices other than keepSerial, and drops them. */
        public int kick(int userId, String keepSerial) {
            int n = 0;
            for (Conn c : conns) {
                if (c.userId == userId && (keepSerial == null || !keepSerial.equals(c.serial))) {
                    System.out.println("socket: user " + userId + " kicked from device " + c.serial);
                    c.send("{\"event\":\"kicked\",\"type\":\"login\"}");
                    c.close();
                    n++;
                }
            }
            return n;
        }

        private void acceptLoop() {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket), "stub-socket-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }

        private void serve(Socket socket) {
            Conn conn = null;
            try {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                String head = readHead(in);
                String[] lines = head.split("\r\n");
                String target = lines[0].split(" ")[1];
                String key = null;
                for (String l : lines) {
                    int c = l.indexOf(':');
                    if (c > 0 && l.substring(0, c).trim().equalsIgnoreCase("Sec-WebSocket-Key")) key = l.substring(c + 1).trim();
                }
                // Only Sec-WebSocket-Key is checked; the Upgrade, Connection and
                // Sec-WebSocket-Version headers that RFC 6455 also requires are not, and no
                // subprotocol or extension is negotiated.
                if (key == null) {
                    out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    socket.close();
                    return;
                }
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                Map<String, String> q = query(target);
                int userId = 0;
                try {
                    userId = Integer.parseInt(q.getOrDefault("userId", "0"));
                } catch (NumberFormatException ignored) {
                }
                conn = new Conn(socket, q.getOrDefault("serial", ""), userId);
                System.out.println("socket: user " + userId + " connected from device " + conn.serial);
                // The account signed in here now: its other devices go offline.
                if (userId > 0) kick(userId, conn.serial);
                conns.add(conn);
                while (true) {
                    // Each frame stands alone: the FIN bit is not read, so continuation frames
                    // (opcode 0) are ignored rather than joined, and unmasked client frames are
                    // accepted although RFC 6455 has the server close on them.
                    int b0 = in.read();
                    if (b0 < 0) break;
                    int b1 = in.read();
                    long len = b1 & 0x7f;
                    if (len == 126) len = (in.read() << 8) | in.read();
                    else if (len == 127) {
                        len = 0;
                        for (int i = 0; i < 8; i++) len = (len << 8) | in.read();
                    }
                    byte[] mask = new byte[4];
                    if ((b1 & 0x80) != 0) readFully(in, mask);
                    byte[] payload = new byte[(int) len];
                    readFully(in, payload);
                    if ((b1 & 0x80) != 0) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                    int op = b0 & 0x0f;
                    if (op == 8) {
                        conn.frame(0x88, new byte[0]);
                        break;
                    } else if (op == 9) {
                        conn.frame(0x8A, payload);
                    } else if (op == 1) {
                        String text = new String(payload, StandardCharsets.UTF_8);
                        System.out.println("socket: user " + conn.userId + " says " + text);
                        received.add(text);
                    }
                }
            } catch (Exception e) {
                // connection ended
            } finally {
                if (conn != null) {
                    conns.remove(conn);
                    conn.close();
                } else {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        private static String readHead(InputStream in) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int state = 0;
            for (int b; (b = in.read()) >= 0; ) {
                bos.write(b);
                state = (b == '\r' || b == '\n') ? state + 1 : 0;
                if (state == 4) break;
            }
            return new String(bos.toByteArray(), StandardCharsets.ISO_8859_1);
        }

        private static void readFully(InputStream in, byte[] buf) throws IOException {
            for (int off = 0; off < buf.length; ) {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) throw new IOException("closed");
                off += n;
            }
        }

        private static Map<String, String> query(String target) throws IOException {
            Map<String, String> q = new LinkedHashMap<>();
            int i = target.indexOf('?');
            if (i < 0) return q;
            for (String pair : target.substring(i + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return q;
        }
    }

    private static final class Conn {
        final Socket socket;
        final String serial;
        final int userId;

        Conn(Socket socket, String serial, int userId) {
            this.socket = socket;
            this.serial = serial;
            this.userId = userId;
        }

        void send(String text) {
            frame(0x81, text.getBytes(StandardCharsets.UTF_8));
        }

        /**
         * Synchronized because kick writes from another connection's thread while this
         * connection's own thread may be answering a ping, and interleaved writes would split
         * frames.
         */
        synchronized void frame(int first, byte[] payload) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(first);
                // Only the 7-bit and 16-bit length forms are written, never the 64-bit form RFC
                // 6455 has for payloads of 65536 bytes or more.
                if (payload.length < 126) {
                    out.write(payload.length);
                } else {
                    out.write(126);
                    out.write(payload.length >> 8);
                    out.write(payload.length & 0xff);
                }
                out.write(payload);
                out.flush();
            } catch (IOException ignored) {
            }
        }

        void close() {
            frame(0x88, new byte[0]);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
