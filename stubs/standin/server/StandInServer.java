// Stand-in for the servers the app asks (see README, "Stand-ins"): the video API, the comment
// server, video info with its streams and segments, the player API, danmaku, the short-video guide,
// and the mini-app and plug-in update servers, all on one local HTTP server (127.0.0.1, a free
// port). It answers from a catalogue folder (catalogue.json and the files it names) and from what
// clients sent before; with no folder the catalogue is empty. Each request is logged.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

public class StandInServer {
    final File folder;
    final JSONObject catalogue;
    private final HttpServer http;
    private final ExecutorService threads;
    private final AtomicInteger requests = new AtomicInteger();
    final VideoApi videoApi = new VideoApi(this);
    final CommentServer comments = new CommentServer(this);
    final PlayerServer player = new PlayerServer(this);
    final UpdateServer updates = new UpdateServer(this);
    /** Told each stream URL that is handed out, with the milliseconds it plays. */
    public volatile BiConsumer<String, Integer> streamListener;

    private StandInServer(File folder) throws IOException {
        this.folder = folder;
        File file = folder == null ? null : new File(folder, "catalogue.json");
        try {
            this.catalogue = file == null ? new JSONObject()
                    : new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(file + ": " + e.getMessage());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        threads = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(threads);
        http.createContext("/", this::handle);
    }

    /** Starts the server on a free port with the catalogue of the given folder (null: empty). */
    public static StandInServer start(File folder) throws IOException {
        StandInServer server = new StandInServer(folder);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** The server's address, such as http://127.0.0.1:40123, without a slash at the end. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** How many requests it has had. */
    public int requests() {
        return requests.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        String first = path.length() > 1 ? path.substring(1).split("/")[0] : "";
        try {
            switch (first) {
                case "ups": case "media": case "player": case "statis": case "router":
                    player.handle(exchange, path);
                    break;
                case "files":
                    sendFile(exchange, file(path.substring("/files/".length())));
                    break;
                case "api": case "resources": case "weexconfig":
                    comments.handle(exchange, path);
                    break;
                case "app": case "plugin":
                    updates.handle(exchange, path);
                    break;
                default:
                    videoApi.handle(exchange, path);
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- the catalogue

    /** The list under that key of an object (the catalogue, a program), or an empty one. */
    static JSONArray list(JSONObject object, String key) {
        JSONArray list = object.optJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    /** The first object of the list whose key has that value, or null. */
    static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject program(String aid) throws JSONException {
        return find(list(catalogue, "programs"), "aid", aid);
    }

    /** The program holding the episode with that vid, or null. */
    JSONObject programOf(String vid) throws JSONException {
        JSONArray programs = list(catalogue, "programs");
        for (int i = 0; i < programs.length(); i++) {
            if (episode(programs.getJSONObject(i), vid) != null) {
                return programs.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject episode(JSONObject program, String vid) throws JSONException {
        return find(list(program, "episodes"), "vid", vid);
    }

    /** The catalogue's user with that token, or null. */
    public JSONObject user(String token) throws JSONException {
        return find(list(catalogue, "users"), "token", token);
    }

    /** A file the catalogue names, inside its folder only. */
    File file(String name) {
        if (folder == null || name == null || name.isEmpty() || name.contains("..")) {
            return null;
        }
        File file = new File(folder, name);
        return file.isFile() ? file : null;
    }

    /** The URL this server answers a catalogue file at, or "" when the name is empty. */
    String fileUrl(String name) {
        return name == null || name.isEmpty() ? "" : url() + "/files/" + encode(name).replace("%2F", "/");
    }

    // ---------------------------------------------------------------- requests and answers

    static Map<String, String> query(HttpExchange exchange) {
        return decodeForm(exchange.getRequestURI().getRawQuery());
    }

    /** The form fields of a POST body (application/x-www-form-urlencoded). */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        return decodeForm(new String(readBody(exchange), StandardCharsets.UTF_8));
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return fields;
    }

    /** A whole number sent as text; 0 when it is missing or no number. */
    static long number(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    static void sendJson(HttpExchange exchange, Object json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        log(exchange, code, body.length);
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * Sends a file whole, or the bytes that a "Range: bytes=a-b" (or "bytes=a-") header asks with
     * 206 and Content-Range; a range past the end gets 416. No file: 404.
     */
    static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=") && range.contains("-");
        if (partial) {
            String[] ends = range.substring("bytes=".length()).split("-", -1);
            try {
                // A suffix range such as "bytes=-500" leaves ends[0] empty, so parsing fails and
                // the whole file goes out with 200; HTTP defines that form as the last 500 bytes
                // but lets a server ignore Range. A list such as "bytes=0-1,4-5" likewise fails on
                // "1,4" and gets the whole file.
                from = Long.parseLong(ends[0].trim());
                to = ends[1].trim().isEmpty() ? length - 1 : Math.min(Long.parseLong(ends[1].trim()), length - 1);
            } catch (NumberFormatException e) {
                partial = false;
            }
            if (partial && from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
        }
        byte[] body = new byte[(int) (to - from + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(body);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (partial) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        String name = file.getName();
        send(exchange, partial ? 206 : 200, name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", body);
    }

    private static void log(HttpExchange exchange, int code, int length) {
        String range = exchange.getRequestHeaders().getFirst("Range");
        System.out.println("stand-in: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (range == null ? "" : " (" + range + ")") + " -> " + code + ", " + length + " bytes");
    }
}
