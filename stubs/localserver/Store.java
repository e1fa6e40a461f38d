// Stand-in for the app's REST server (not the real server): the in-memory state, seeded from
// seed.json, and builders of the JSON objects the app's beans read (User, Admin, Video, LiveRoom,
// Products, Share, Comment, Viewer). Records keep the beans' JSON keys; keys starting with "_"
// are internal and MqServer strips them from replies.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

/**
 * Keeps all server state in plain maps keyed by integer id, and builds each reply object fresh on
 * every call rather than storing it. The constructor needs the seed's users, products, videos and
 * comments arrays and its wish object. It turns each video's relative _showtime_in into an
 * absolute epoch second counted from startup. It replays the seed comments through addComment, so
 * their ids come from the same seq counter as later comments. The builders deep-copy stored
 * records before adding caller-specific flags such as is_favor, is_favored and is_reserved, so the
 * stored records stay unchanged. Lists are cut by page, which reads lid as a one-based offset,
 * while playData instead keeps only the entries whose ids or seq values are above the caller's
 * cursors.
 */
final class Store {
    static final int PAGE = 10, TAB_VIDEO = 41, TAB_PRODUCT = 45;

    final JsonObject seed;
    final Random rnd = new SecureRandom();
    final Map<Integer, JsonObject> users = new LinkedHashMap<>(), videos = new LinkedHashMap<>(),
            products = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();      // token -> user id
    final Map<String, String> codes = new HashMap<>();          // "signup:<cell>" / "reset:<cell>" -> code
    final Map<String, String> smsLog = new HashMap<>();         // cell -> latest code
    final Map<Integer, LinkedHashSet<Integer>> cares = new HashMap<>(), favVideos = new HashMap<>(),
            favProducts = new HashMap<>(), reserved = new HashMap<>();   // user id -> ids
    final Map<Integer, List<JsonObject>> comments = new HashMap<>();     // video -> comments (id = seq)
    final Map<Integer, LinkedHashMap<Integer, Integer>> viewers = new HashMap<>(); // video -> user -> seq
    final Set<Integer> closedLives = new HashSet<>();
    final List<byte[]> uploads = new ArrayList<>();
    final List<Map<String, String>> feedbacks = new ArrayList<>();
    final List<String> paidOrders = new ArrayList<>();
    int wishCount, nextUserId = 1, nextVideoId = 1, seq;
    boolean printSms; // main() prints each code, for manual checks

    Store(InputStream in) throws IOException {
        if (in == null) throw new IOException("/localserver/seed.json is not on the classpath");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        long start = now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            int id = I(u, "id");
            users.put(id, u);
            nextUserId = Math.max(nextUserId, id + 1);
            cares.put(id, ids(u, "_cares"));
            favVideos.put(id, ids(u, "_fav_videos"));
            favProducts.put(id, ids(u, "_fav_products"));
        }
        for (JsonElement e : seed.getAsJsonArray("products")) products.put(I(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            v.addProperty("showtime", start + I(v, "_showtime_in"));
            videos.put(I(v, "id"), v);
            nextVideoId = Math.max(nextVideoId, I(v, "id") + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            addComment(I(c, "video"), users.get(I(c, "user")), S(c, "content"));
        }
        wishCount = I(seed.getAsJsonObject("wish"), "count");
    }

    // ---- small helpers ----
    static int I(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; }

    static String S(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    static LinkedHashSet<Integer> ids(JsonObject o, String k) {
        LinkedHashSet<Integer> set = new LinkedHashSet<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) set.add(e.getAsInt());
        return set;
    }

    /** put(o, "k1", v1, "k2", v2, ...): values are numbers, strings, JsonElements or collections of them. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (!(v instanceof Collection)) return new JsonPrimitive(v.toString());
        JsonArray a = new JsonArray();
        for (Object x : (Collection<?>) v) a.add(json(x));
        return a;
    }

    static String num(long n) { return n >= 10000 ? String.format(Locale.ROOT, "%.1f万", n / 10000.0) : String.valueOf(n); }

    static String time(long sec, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.of("Asia/Shanghai")).format(Instant.ofEpochSecond(sec));
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    /** One page of a list: lid <= 0 is the first page; the reply's lid is the next offset + 1. */
    static <T> List<T> page(Collection<T> all, int lid, JsonObject reply, String lidKey) {
        List<T> l = new ArrayList<>(all);
        int from = lid <= 0 ? 0 : Math.min(lid - 1, l.size()), to = Math.min(from + PAGE, l.size());
        reply.addProperty(lidKey, to + 1);
        reply.addProperty("page_num", PAGE);
        return l.subList(from, to);
    }

    static LinkedHashSet<Integer> of(Map<Integer, LinkedHashSet<Integer>> m, Integer uid) {
        return uid == null ? new LinkedHashSet<>() : m.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    // ---- accounts, sessions, codes ----
    JsonObject byCell(String cell) {
        for (JsonObject u : users.values()) if (cell != null && !cell.isEmpty() && cell.equals(S(u, "cell"))) return u;
        return null;
    }

    JsonObject byOpenId(int source, String openId) {
        for (JsonObject u : users.values()) if (I(u, "_source") == source && openId.equals(S(u, "_open_id"))) return u;
        return null;
    }

    JsonObject newUser(String cell, String nickname, String avatar, int gender) {
        JsonObject u = obj("id", nextUserId, "cell", cell, "nickname", nickname, "avatar_url", avatar,
                "gender", gender, "info", "", "horoscope", 1, "is_talent", 0);
        users.put(nextUserId++, u);
        return u;
    }

    String newToken(int uid) {
        String t = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        sessions.put(t, uid);
        return t;
    }

    void sendCode(String purpose, String cell) {
        String code = String.format(Locale.ROOT, "%06d", rnd.nextInt(1_000_000));
        codes.put(purpose + ":" + cell, code);
        smsLog.put(cell, code);
        if (printSms) System.out.println("SMS " + purpose + " " + cell + " " + code);
    }

    boolean codeOk(String purpose, String cell, String code) {
        return code != null && code.equals(codes.get(purpose + ":" + cell));
    }

    String saveUpload(byte[] data) {
        uploads.add(data);
        return "/media/upload/" + uploads.size();
    }

    // IM identity (Tencent IM identifier and signature) of a user, or of a guest.
    static String sigMark(Integer uid) { return uid == null ? "mq_guest" : "mq_user_" + uid; }

    static String userSig(Integer uid) { return uid == null ? "usersig_guest" : "usersig_" + uid; }

    // ---- builders ----
    /** A User; with the session token for the signed-in user's own record (adds token and IM identity). */
    JsonObject userJson(JsonObject u, String token) {
        JsonObject o = u.deepCopy();
        int id = I(u, "id");
        o.add("horoscope", obj("id", I(u, "horoscope")));
        if (token == null) {
            o.remove("cell"); // someone else's record
            return o;
        }
        return put(o, "token", token, "guid", "guid_" + id, "sig_mark", sigMark(id), "usersig", userSig(id));
    }

    JsonObject viewerJson(JsonObject u) {
        return obj("id", I(u, "id"), "name", S(u, "nickname"), "avatar_url", S(u, "avatar_url"));
    }

    static List<JsonObject> where(Collection<JsonObject> all, String key, int value) {
        return all.stream().filter(o -> I(o, key) == value).collect(Collectors.toList());
    }

    int fans(int tid) { return (int) cares.values().stream().filter(s -> s.contains(tid)).count(); }

    /** A talent (a user with is_talent 1) as bean.Admin, with is_cared for the caller. */
    JsonObject adminJson(JsonObject t, Integer uid) {
        int id = I(t, "id"), nProducts = where(products.values(), "_talent", id).size();
        List<JsonObject> vs = where(videos.values(), "_talent", id);
        long views = vs.stream().mapToLong(v -> I(v, "hits_count")).sum();
        return obj("id", id, "name", S(t, "nickname"), "gender", I(t, "gender"),
                "desc", t.has("_desc") ? S(t, "_desc") : S(t, "info"), "avatar_url", S(t, "avatar_url"),
                "live_count_text", num(vs.size()), "fans_count_text", num(fans(id)),
                "prouduct_count_text", num(nProducts), "prouduct_count", String.valueOf(nProducts),
                "view_count", num(views), "is_cared", of(cares, uid).contains(id) ? 1 : 0, "is_attest", I(t, "_is_attest"));
    }

    JsonObject productJson(JsonObject p, Integer uid) {
        JsonObject o = p.deepCopy();
        o.addProperty("is_favor", of(favProducts, uid).contains(I(p, "id")) ? 1 : 0);
        return o;
    }

    List<JsonObject> productsJson(Collection<JsonObject> ps, Integer uid) {
        return ps.stream().map(p -> productJson(p, uid)).collect(Collectors.toList());
    }

    List<JsonObject> productsOfVideo(JsonObject v) {
        return ids(v, "_products").stream().map(products::get).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /** A video as bean.Video, with counts and the caller's is_favored / is_reserved. */
    JsonObject videoJson(JsonObject v, Integer uid) {
        JsonObject o = v.deepCopy();
        int id = I(v, "id"), dur = I(v, "duration"), nViewers = viewers.getOrDefault(id, new LinkedHashMap<>()).size();
        long favors = I(v, "_favor_base") + favVideos.values().stream().filter(s -> s.contains(id)).count();
        return put(o, "duration_text", String.format(Locale.ROOT, "%02d:%02d", dur / 60, dur % 60),
                "hits_count_text", num(I(v, "hits_count")), "like_count_text", num(I(v, "like_count")),
                "favor_count", favors, "favor_count_text", num(favors),
                "comment_count_text", num(comments.getOrDefault(id, List.of()).size()),
                "viewer_count", nViewers, "viewer_count_text", num(nViewers),
                "showtime_text", time(v.get("showtime").getAsLong(), "MM月dd日 HH:mm"),
                "is_favored", of(favVideos, uid).contains(id) ? 1 : 0, "is_reserved", of(reserved, uid).contains(id) ? 1 : 0,
                "marker", o.has("marker") ? S(o, "marker") : MARKERS[Math.min(I(v, "category"), 4)]);
    }

    /** The badge a row shows when the seed gives none: a text by category, an image for short videos. */
    static final String[] MARKERS = {"", "直播中", "回放", "预告", "/media/marker_video.png"};

    JsonObject shareOfVideo(JsonObject v) {
        String desc = S(v, "desc");
        return obj("title", S(v, "title"), "detail", desc == null || desc.isEmpty() ? "看美俏视频,享精致生活" : desc,
                "share_url", "/web/share/video/" + I(v, "id"), "pic_url", S(v, "pic_url"));
    }

    /** A bean.LiveRoom: {admin, products, share, video}. */
    JsonObject liveRoom(JsonObject v, Integer uid) {
        JsonObject t = users.get(I(v, "_talent"));
        return obj("admin", t == null ? null : adminJson(t, uid), "products", productsJson(productsOfVideo(v), uid),
                "share", shareOfVideo(v), "video", videoJson(v, uid));
    }

    List<JsonObject> rooms(Collection<JsonObject> vs, Integer uid) {
        return vs.stream().map(v -> liveRoom(v, uid)).collect(Collectors.toList());
    }

    /** Videos of the given categories: lives newest first, then the rest in id order. */
    List<JsonObject> videosIn(Set<Integer> cats) {
        return videos.values().stream().filter(v -> cats.contains(I(v, "category")))
                .sorted(Comparator.comparingInt(v -> I(v, "category") == 1 ? -I(v, "id") : 100_000 + I(v, "id")))
                .collect(Collectors.toList());
    }

    List<JsonElement> banners(String place) {
        List<JsonElement> l = new ArrayList<>();
        seed.getAsJsonArray("banners").forEach(e -> { if (place.equals(S(e.getAsJsonObject(), "_place"))) l.add(e); });
        return l;
    }

    JsonObject addComment(int vid, JsonObject u, String content) {
        long t = now();
        JsonObject c = obj("id", ++seq, "content", content, "c_on", t, "c_on_text", time(t, "HH:mm"),
                "viewer", viewerJson(u));
        comments.computeIfAbsent(vid, k -> new ArrayList<>()).add(c);
        return c;
    }

    /** The PlayDataBiz keys: comments, viewers and products newer than the caller's cursors. */
    JsonObject playData(JsonObject v, Integer uid, int commentLid, int viewerLid, int productLid) {
        int id = I(v, "id"), likes = I(v, "like_count"), vLid = Math.max(viewerLid, 0);
        List<JsonObject> newC = new ArrayList<>(), newV = new ArrayList<>(), ps = productsOfVideo(v);
        for (JsonObject c : comments.getOrDefault(id, List.of())) if (I(c, "id") > commentLid) newC.add(c);
        if (commentLid <= 0 && newC.size() > 20) newC = newC.subList(newC.size() - 20, newC.size());
        LinkedHashMap<Integer, Integer> vs = viewers.getOrDefault(id, new LinkedHashMap<>());
        for (Map.Entry<Integer, Integer> e : vs.entrySet())
            if (e.getValue() > viewerLid && users.containsKey(e.getKey())) {
                newV.add(viewerJson(users.get(e.getKey())));
                vLid = Math.max(vLid, e.getValue());
            }
        int cLid = newC.isEmpty() ? Math.max(commentLid, 0) : I(newC.get(newC.size() - 1), "id");
        return obj("comments", newC, "comment_lid", cLid,
                "viewers", newV, "viewer_lid", vLid, "viewer_count", vs.size(), "viewer_count_text", num(vs.size()),
                "products", productsJson(ps.subList(Math.min(Math.max(productLid, 0), ps.size()), ps.size()), uid),
                "product_lid", ps.size(), "likes_count", likes, "likes_count_text", num(likes));
    }
}
