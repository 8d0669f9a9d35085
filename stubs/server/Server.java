/* Stand-in for the app's backend server (not to be had here): a small HTTP JSON server on 127.0.0.1 with
 * in-memory state seeded from stubs/server/seed.json. Areas register their paths in AppRoutes, HomeRoutes,
 * MineRoutes, StoreRoutes and UiRoutes. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Server {

    /** Code of a successful answer. */
    public static final int OK = 20000;
    /** Code of an answer to a request that needs a logged-in user and has none (or an unknown token). */
    public static final int NOT_LOGGED_IN = 40001;
    /** Code of a refused request: a rule of the app's data says no (the message tells which). */
    public static final int FAIL = 40000;
    /** Folder of the seed file and of the files served under files/. */
    public static final Path HOME = Paths.get("stubs", "server");

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A business error: answered with HTTP 200 and {"code":code,"message":message,"data":null}. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A body sent as it is, outside the envelope (e.g. an HTML page that the app shows in a WebView). */
    public static final class Raw {
        final String type;
        final String body;

        public Raw(String type, String body) {
            this.type = type;
            this.body = body;
        }
    }

    /** An answer with its own message (a handler may also return the bare data). */
    public static final class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** One file part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public int size() {
            return bytes.length;
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final JsonObject seed;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int lastId = 10000;

    private Server(int port) throws IOException {
        String text = new String(Files.readAllBytes(HOME.resolve("seed.json")), StandardCharsets.UTF_8);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // "{base}" in the seed stands for this server's base URL, e.g. "{base}files/splash.png".
        seed = JsonParser.parseString(text.replace("{base}", url())).getAsJsonObject();
        http.createContext("/", this::serve);
        AppRoutes.register(this);
        HomeRoutes.register(this);
        MineRoutes.register(this);
        StoreRoutes.register(this);
        UiRoutes.register(this);
        http.start();
    }

    /** Starts a server with fresh state on 127.0.0.1; port 0 takes a free port. */
    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + s.url());
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL, ending with "/", e.g. http://127.0.0.1:8080/. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void get(String path, Handler h) {
        routes.put("GET " + path, h);
    }

    public void post(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    /** This instance's copy of one area's section of seed.json; handlers change it in place. */
    public JsonObject seed(String area) {
        return seed.getAsJsonObject(area);
    }

    /** A new id, unique within this server. */
    public synchronized int nextId() {
        return ++lastId;
    }

    /** Logs a user in: the returned token, sent as "Authorization: Bearer <token>", stands for that user. */
    public synchronized String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    synchronized JsonObject user(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Keeps an uploaded file under a new name (with the extension of the given one) and returns its URL here. */
    public synchronized String putFile(String filename, byte[] bytes) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        String name = nextId() + (dot < 0 ? "" : filename.substring(dot).replaceAll("[^.A-Za-z0-9]", ""));
        files.put(name, bytes);
        return url() + "files/" + name;
    }

    /** Writes a line to the server's log (stdout): requests, and the SMS and push messages it stands in for. */
    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    public static ApiError error(int code, String message) {
        return new ApiError(code, message);
    }

    public static Reply ok(String message, Object data) {
        return new Reply(message, data);
    }

    /** A map from alternating keys and values, e.g. map("id", 1, "name", "x"). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** Logs in the seeded (or registered) user with this phone and returns the token; null when none has it. */
    public String loginPhone(String phone) {
        JsonObject u = find(seed("mine").getAsJsonArray("users"), "phone", phone);
        return u == null ? null : login(u);
    }

    // Helpers shared by the route files: finding, paging, reading members, money and time.

    /** The first object of arr whose member key equals value (compared as text), or null. */
    public static JsonObject find(JsonArray arr, String key, Object value) {
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    public static JsonObject byId(JsonArray arr, int id) {
        return find(arr, "id", id);
    }

    /** Like byId, but a missing object fails the request with the given message. */
    public static JsonObject need(JsonArray arr, int id, String message) {
        JsonObject o = byId(arr, id);
        if (o == null) {
            throw error(FAIL, message);
        }
        return o;
    }

    /** Page page (from 1) of size items; an unset page or size counts as 1 and 10. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        page = Math.max(page, 1);
        size = size <= 0 ? 10 : size;
        int from = Math.min((page - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    /** Cursor paging over a list sorted by id, newest first: the items after lastId (0 = from the start). */
    public static List<JsonObject> afterId(List<JsonObject> desc, int lastId, int size) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : desc) {
            if ((lastId <= 0 || i(o, "id") < lastId) && out.size() < (size <= 0 ? 20 : size)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Seed entries give their age in seconds ("ago"); this turns it into the time "created". */
    public static void stamp(JsonArray arr) {
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("ago")) {
                o.addProperty("created", now() - o.remove("ago").getAsLong());
            }
        }
    }

    public static List<JsonObject> list(JsonArray arr) {
        List<JsonObject> out = new ArrayList<>();
        arr.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money as the app shows it, e.g. "12.50". */
    public static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds since the epoch as local time in the given pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
    public static String time(long seconds, String pattern) {
        return java.time.format.DateTimeFormatter.ofPattern(pattern)
                .format(java.time.Instant.ofEpochSecond(seconds).atZone(java.time.ZoneId.systemDefault()));
    }

    /** Local time text "yyyy-MM-dd HH:mm" (or with seconds) as seconds since the epoch; 0 when not a time. */
    public static long parseTime(String text) {
        try {
            String t = text.trim().replace('/', '-');
            t = t.length() == 10 ? t + " 00:00:00" : t.length() == 16 ? t + ":00" : t;
            return java.time.LocalDateTime.parse(t.replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().substring(1);
            log(method + " " + ex.getRequestURI());
            if ("GET".equals(method) && path.startsWith("files/")) {
                byte[] bytes = file(path.substring(6));
                if (bytes != null) {
                    send(ex, 200, type(path), bytes);
                    return;
                }
            }
            Handler h = routes.get(method + " " + path);
            if (h == null) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = new JsonObject();
            try {
                Object out = h.handle(new Request(this, ex, path));
                if (out instanceof Raw) {
                    send(ex, 200, ((Raw) out).type, ((Raw) out).body.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Reply r = out instanceof Reply ? (Reply) out : new Reply("操作成功", out);
                body.addProperty("code", OK);
                body.addProperty("message", r.message);
                body.add("data", GSON.toJsonTree(r.data));
            } catch (ApiError e) {
                body.addProperty("code", e.code);
                body.addProperty("message", e.getMessage());
                body.add("data", null);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized byte[] file(String name) throws IOException {
        if (files.containsKey(name)) {
            return files.get(name);
        }
        Path p = HOME.resolve("files").resolve(name).normalize();
        return p.startsWith(HOME.resolve("files")) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request: its parameters (query, then body), headers, uploaded files and logged-in user. */
    public static final class Request {
        public final String method;
        /** The path relative to the base URL, e.g. "v1/init/config". */
        public final String path;
        private final Server server;
        private final HttpExchange ex;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<Part> files = new ArrayList<>();
        private JsonObject json;

        Request(Server server, HttpExchange ex, String path) throws IOException {
            this.server = server;
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = header("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            if (body.length == 0) {
                return;
            }
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, header("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.contains("json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> en : json.entrySet()) {
                        JsonElement v = en.getValue();
                        params.put(en.getKey(), v.isJsonNull() ? null
                                : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            // ISO-8859-1 maps each byte to one char and back, so file bytes pass through unchanged.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) {
                    continue;
                }
                String head = part.substring(0, end);
                String content = part.substring(end + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = headValue(head, "name");
                String filename = headValue(head, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (filename != null) {
                    String ct = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                    files.add(new Part(name, filename, ct.equals(head) ? null : ct.trim(), bytes));
                } else if (name != null) {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String headValue(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public Map<String, String> params() {
            return params;
        }

        /** The body as parsed JSON when it was a JSON object (nested values), else null. */
        public JsonObject json() {
            return json;
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The token of "Authorization: Bearer <token>", or null. */
        public String token() {
            String a = header("Authorization");
            return a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : null;
        }

        /** The logged-in user, or null. */
        public JsonObject user() {
            return server.user(token());
        }

        /** The logged-in user; without one the request fails with NOT_LOGGED_IN. */
        public JsonObject requireUser() {
            JsonObject u = user();
            if (u == null) {
                throw error(NOT_LOGGED_IN, "请先登录");
            }
            return u;
        }

        /** The file parts of a multipart body, in order. */
        public List<Part> files() {
            return files;
        }

        public Part file(String name) {
            for (Part p : files) {
                if (p.name != null && p.name.equals(name)) {
                    return p;
                }
            }
            return null;
        }

        public Server server() {
            return server;
        }
    }
}
