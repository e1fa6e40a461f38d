// Stand-in for the app's REST server (not the real server): a small in-process HTTP server
// (JDK HttpServer + Gson) for tests. It serves /rest/<action> in the app's wire format (notes A2
// 5.2/5.3), placeholder PNGs and uploads under /media/, and tiny HTML pages under /web/.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MqServer {
    /** A business error: HTTP 200 with {"status": status, "msg": msg}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One request: query + body params, uploaded files by part name, the session. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String token;      // the raw Cookie value
        Integer uid;       // the signed-in user, or null
        String newToken;   // set by a sign-in: sent back as the mq_app header

        /** A param; missing, empty or the text "null" (a Java null sent by the app) count as absent. */
        String p(String k) {
            String v = params.get(k);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        String p(String k, String def) { return p(k) == null ? def : p(k); }

        int i(String k, int def) {
            try {
                return p(k) == null ? def : (int) Double.parseDouble(p(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int id() { return i("id", 0); }
    }

    private static final Set<String> IGNORED = Set.of("sign", "app_var", "device_id", "platform", "os_ver", "channel");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE),
            NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE),
            FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mq-local-server");
        t.setDaemon(true);
        return t;
    });
    private final Store store;
    private final Actions actions;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> pngs = new HashMap<>();
    private volatile String failing, held;

    private MqServer(int port) throws IOException {
        store = new Store(MqServer.class.getResourceAsStream("/localserver/seed.json"));
        actions = new Actions(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on a free port, loads seed.json and starts serving. */
    public static MqServer start() throws IOException { return start(0); }

    static MqServer start(int port) throws IOException {
        MqServer s = new MqServer(port);
        s.http.start();
        return s;
    }

    /** "http://127.0.0.1:<port>"; the app appends "/rest/<action>?...". */
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- recorded state, for tests ----
    /** The SMS log: the latest verify code sent to that phone (any purpose), or null. */
    public String lastVerifyCode(String cell) { synchronized (store) { return store.smsLog.get(cell); } }

    /** Feedback/submit entries: name, cell, contact, content, user_id. */
    public List<Map<String, String>> feedbacks() { synchronized (store) { return new ArrayList<>(store.feedbacks); } }

    /** order/collectKdtOrder order ids, in arrival order. */
    public List<String> paidOrders() { synchronized (store) { return new ArrayList<>(store.paidOrders); } }

    /** Every /rest action received, as sent (e.g. "User/signin"), in arrival order. */
    public List<String> requests() { return new ArrayList<>(requests); }

    /** A copy of the account with that phone (internal keys too, e.g. "_pwd"), or null. */
    public JsonObject account(String cell) {
        synchronized (store) { JsonObject u = store.byCell(cell); return u == null ? null : u.deepCopy(); }
    }

    /** A copy of the stored video (category, like_count, ...; internal keys too), or null. */
    public JsonObject video(int id) {
        synchronized (store) { JsonObject v = store.videos.get(id); return v == null ? null : v.deepCopy(); }
    }

    /** Ids that phone's account favoured for tab 41 (videos) or 45 (products), oldest first. */
    public List<Integer> favorites(String cell, int tab) {
        return ids(tab == Store.TAB_PRODUCT ? store.favProducts : store.favVideos, cell);
    }

    /** Talent ids that phone's account follows. */
    public List<Integer> follows(String cell) { return ids(store.cares, cell); }

    /** Forecast ids that phone's account reserved. */
    public List<Integer> reservations(String cell) { return ids(store.reserved, cell); }

    /** Comment texts on a video, oldest first. */
    public List<String> comments(int videoId) {
        List<String> l = new ArrayList<>();
        synchronized (store) {
            for (JsonObject c : store.comments.getOrDefault(videoId, List.of())) l.add(Store.S(c, "content"));
        }
        return l;
    }

    /** Publishes another latest release for edition/index. */
    public void setLatestVersion(int versionCode) {
        synchronized (store) { store.seed.getAsJsonObject("update").addProperty("version_code", versionCode); }
    }

    public int wishCount() { synchronized (store) { return store.wishCount; } }

    /** Requests of that action get no reply, the connection drops (the app's network error path); null ends it. */
    public void setFailing(String action) { failing = action; }

    /** Requests of that action wait unanswered until another action (or null) is held: a slow network. */
    public synchronized void setHeld(String action) {
        held = action;
        notifyAll();
    }

    private List<Integer> ids(Map<Integer, LinkedHashSet<Integer>> perUser, String cell) {
        synchronized (store) {
            JsonObject u = store.byCell(cell);
            if (u == null) throw new IllegalArgumentException("no account with phone " + cell);
            return new ArrayList<>(Store.of(perUser, Store.I(u, "id")));
        }
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/rest/")) rest(ex, path.substring(6).replaceAll("/+$", ""));
            else if (path.startsWith("/media/")) media(ex, path.substring(7));
            else if (path.startsWith("/web/")) send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head>"
                    + "<meta charset=\"utf-8\"><title>美俏</title></head><body><h1>美俏</h1><p>"
                    + path.replace("<", "&lt;") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void rest(HttpExchange ex, String action) throws IOException {
        requests.add(action);
        if (action.equalsIgnoreCase(failing)) {
            return;
        }
        synchronized (this) {
            while (action.equalsIgnoreCase(held)) {
                try { wait(); } catch (InterruptedException e) { return; }
            }
        }
        Req r = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = BOUNDARY.matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/") && b.find())
            parseMultipart(body, b.group(1), r);
        else parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        r.token = cookie(ex.getRequestHeaders().getFirst("Cookie"));

        JsonObject reply = new JsonObject(), result = new JsonObject();
        synchronized (store) {
            r.uid = r.token == null ? null : store.sessions.get(r.token);
            Actions.Handler h = actions.map.get(action.toLowerCase(Locale.ROOT));
            try {
                if (h == null) throw new Fail(1, "unknown action");
                result = h.run(r);
                Store.put(reply, "status", 0, "msg", "ok");
            } catch (Fail f) {
                Store.put(reply, "status", f.status, "msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                Store.put(reply, "status", 5000000, "msg", "服务器错误: " + e);
            }
            reply.addProperty("time", Store.now());
            if (reply.get("status").getAsInt() != 0) r.newToken = null;
            else for (Map.Entry<String, JsonElement> e : result.entrySet()) reply.add(e.getKey(), e.getValue());
            reply = (JsonObject) forWire(reply);
        }
        if (r.newToken != null) ex.getResponseHeaders().add("mq_app", r.newToken);
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A copy without internal "_" keys, with server paths (/media/..., /web/...) made absolute. */
    private JsonElement forWire(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
                if (!x.getKey().startsWith("_")) o.add(x.getKey(), forWire(x.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(forWire(x));
            return a;
        }
        boolean path = e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && (e.getAsString().startsWith("/media/") || e.getAsString().startsWith("/web/"));
        return path ? new JsonPrimitive(baseUrl() + e.getAsString()) : e;
    }

    /** The Cookie header carries the raw session token (no name=); "mq_app=<token>" is accepted too. */
    static String cookie(String header) {
        String c = header == null ? "" : header.trim();
        if (c.contains("mq_app=")) c = c.substring(c.indexOf("mq_app=") + 7).split(";")[0].trim();
        return c.isEmpty() ? null : c;
    }

    /** Lenient a=b&c=d parsing: URL-decoded, or kept raw when a value doesn't decode. */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty() && !IGNORED.contains(k)) into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** multipart/form-data: text parts become params, parts with a filename become files. */
    static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = {'\r', '\n', '\r', '\n'};
        for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headEnd = indexOf(body, crlf2, start), next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)); // minus CRLF
            Matcher n = NAME.matcher(head);
            String name = n.find() ? n.group(1) : null;
            if (name != null && FILENAME.matcher(head).find()) r.files.put(name, data);
            else if (name != null && !IGNORED.contains(name)) r.params.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void media(HttpExchange ex, String name) throws IOException {
        byte[] data = null;
        if (name.matches("upload/\\d+")) {
            int n = Integer.parseInt(name.substring(7));
            synchronized (store) { if (n >= 1 && n <= store.uploads.size()) data = store.uploads.get(n - 1); }
        }
        if (data != null) send(ex, 200, data.length > 3 && data[1] == 'P' ? "image/png" : "image/jpeg", data);
        else if (name.matches("[\\w-]+\\.png")) send(ex, 200, "image/png", png(name));
        else send(ex, 404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
    }

    /** A solid-colour placeholder PNG; colour and size by kind (the name's prefix). */
    private synchronized byte[] png(String name) throws IOException {
        if (pngs.containsKey(name)) return pngs.get(name);
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        int w = 64, h = 64, rgb = 0x9E9E9E;
        if (name.startsWith("cover")) { w = 160; h = 90; rgb = 0xE91E63; }
        else if (name.startsWith("avatar")) rgb = 0x2196F3;
        else if (name.startsWith("banner")) { w = 320; h = 120; rgb = 0xFF9800; }
        else if (name.startsWith("splash")) { w = 180; h = 320; rgb = 0x9C27B0; }
        else if (name.startsWith("product")) { w = 100; h = 100; rgb = 0x4CAF50; }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        pngs.put(name, out.toByteArray());
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    /** Starts the server (optional port argument), prints its base URL and each SMS code; runs until killed. */
    public static void main(String[] args) throws Exception {
        MqServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.store.printSms = true;
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }
}
