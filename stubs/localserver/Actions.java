// Stand-in for the app's REST server (not the real server): one handler per REST action the app
// calls (both client layers, notes A2 5.4a/5.4b), with the business rules. Handlers run one at a
// time (MqServer holds the Store lock) and report business errors by throwing Fail.
package localserver;

import android.os.Looper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.TIMSimulator;
import localserver.MqServer.Fail;
import localserver.MqServer.Req;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import static localserver.Store.*;

final class Actions {
    interface Handler { JsonObject run(Req r); }

    static final int LIVE_ENDED = 4000000, NOT_SIGNED_IN = 4000001, BAD_PARAM = 4000002, NOT_FOUND = 4000003,
            FORBIDDEN = 4000005, NO_ACCOUNT = 4001001, WRONG_PWD = 4001002, WRONG_CODE = 4001003, REGISTERED = 4001004;

    final Map<String, Handler> map = new HashMap<>();
    private final Store s;

    Actions(Store s) {
        this.s = s;
        // accounts
        on(this::signIn, "User/signin");
        on(r -> sendCode(r, "signup"), "User/reqVerifyCode");
        on(r -> sendCode(r, "reset"), "User/reqVerifyCode4Pwd");
        on(this::checkCode, "User/checkCode");
        on(this::signUp, "User/signup");
        on(this::resetPwd, "User/resetPwd");
        on(this::thirdParty, "User/thirdParty");
        on(this::updateUser, "User/updateUser");
        on(r -> { s.sessions.remove(r.token); return new JsonObject(); }, "User/signout");
        on(r -> obj("data", obj("dresser_count", String.valueOf(of(s.cares, r.uid).size()))), "user/getHomeMine");
        // favourites, follows, talents
        on(this::addFavor, "favor/addFavor");
        on(this::favorList, "favor/getList");
        on(this::care, "Talent/care");
        on(r -> talentList(r, reversed(of(s.cares, need(r)))), "User/talentList");
        on(r -> talentList(r, idsOf(where(s.users.values(), "is_talent", 1))), "user/strollingtalents");
        on(this::fansList, "Talent/fansList");
        on(this::talentInfo, "Talent/talentInfo");
        on(r -> products(r, where(s.products.values(), "_talent", I(talent(r.i("talent_id", r.id())), "id"))),
                "Talent/prouductList");
        on(this::talentLives, "Talent/liveList");
        // videos and lives
        on(this::videoList, "video/homeList", "video/videoList", "video/liveListNew", "video/liveList");
        on(this::videoPlay, "video/videoPlay");
        on(this::livePlay, "video/videoPlaynew");
        on(r -> obj("live_rooms", s.rooms(where(where(s.videos.values(), "_talent", need(r)), "category", 3), r.uid)),
                "video/liveGuide"); // the signed-in talent's prepared lives (forecasts)
        on(this::playData, "video/videoPlayData");
        on(r -> { JsonObject v = video(r.id()); hit(v); return obj("video", s.videoJson(v, r.uid)); }, "video/watchVideo");
        on(r -> products(r, s.productsOfVideo(video(r.id()))), "video/videoProduct");
        on(this::comment, "comment/post");
        on(this::like, "like/likeVideo");
        on(this::reserve, "reserved/add");
        on(this::liveCreate, "Live/create");
        on(this::liveClose, "Live/liveClose");
        on(r -> wish(0), "wish/getLiveWish");
        on(r -> wish(1), "wish/setLiveWish");
        // products, strolling, search
        on(this::productInfo, "product/getProductInfo");
        on(this::productList, "product/getList");
        on(this::productListByTab, "product/getListByTab");
        on(this::strolling, "strolling/index");
        on(this::strollingDetail, "strolling/classdetails");
        on(r -> s.seed.getAsJsonObject("search").deepCopy(), "search/index");
        on(this::search, "search/outcome");
        // misc
        on(r -> s.videos.containsKey(r.id()) ? s.shareOfVideo(s.videos.get(r.id())) : s.seed.getAsJsonObject("app_share"),
                "Share/getShare");
        on(r -> obj("data", s.seed.getAsJsonObject("splash")), "splash/getSplash");
        on(this::update, "edition/index");
        on(this::feedback, "Feedback/submit");
        on(r -> { s.paidOrders.add(r.p("orderid")); return new JsonObject(); }, "order/collectKdtOrder");
    }

    private void on(Handler h, String... actions) {
        for (String a : actions) map.put(a.toLowerCase(Locale.ROOT), h);
    }

    // ---- shared checks and helpers ----
    static Fail fail(int status, String msg) { return new Fail(status, msg); }

    int need(Req r) {
        if (r.uid == null || !s.users.containsKey(r.uid)) throw fail(NOT_SIGNED_IN, "请先登录");
        return r.uid;
    }

    JsonObject video(int id) { return found(s.videos.get(id), "视频不存在"); }

    JsonObject product(int id) { return found(s.products.get(id), "商品不存在"); }

    static JsonObject found(JsonObject o, String msg) {
        if (o == null) throw fail(NOT_FOUND, msg);
        return o;
    }

    JsonObject talent(int id) {
        JsonObject t = s.users.get(id);
        return found(t != null && I(t, "is_talent") == 1 ? t : null, "达人不存在");
    }

    static List<Integer> idsOf(List<JsonObject> l) { return l.stream().map(o -> I(o, "id")).collect(Collectors.toList()); }

    static <T> List<T> reversed(Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    static void hit(JsonObject v) { v.addProperty("hits_count", I(v, "hits_count") + 1); }

    static JsonObject sig(JsonObject o, Integer uid) { return put(o, "sig_mark", sigMark(uid), "usersig", userSig(uid)); }

    /** Starts a session for u: the reply carries {user} and the mq_app header. */
    JsonObject signedIn(Req r, JsonObject u) {
        r.newToken = s.newToken(I(u, "id"));
        return obj("user", s.userJson(u, r.newToken));
    }

    static String checkPwd(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 16) throw fail(BAD_PARAM, "密码长度为6-16位");
        return pwd;
    }

    String avatar(Req r, String fallback) {
        byte[] f = r.files.get("avatar");
        return r.i("has_avatar", 0) == 1 && f != null && f.length > 0 ? s.saveUpload(f) : fallback;
    }

    /** One page of `all` (cursor param `lidKey`) under `key`, each item mapped by f; adds lid and page_num. */
    static <T> JsonObject paged(Req r, JsonObject reply, String key, Collection<T> all, String lidKey, Function<T, Object> f) {
        reply.add(key, json(page(all, r.i(lidKey, 0), reply, lidKey).stream().map(f).collect(Collectors.toList())));
        return reply;
    }

    JsonObject products(Req r, List<JsonObject> all) {
        return paged(r, new JsonObject(), "products", all, "lid", p -> s.productJson(p, r.uid));
    }

    // ---- accounts ----
    JsonObject signIn(Req r) {
        JsonObject u = s.byCell(r.p("cell"));
        if (u == null) throw fail(NO_ACCOUNT, "该手机号未注册");
        if (!Objects.equals(S(u, "_pwd"), r.p("pwd"))) throw fail(WRONG_PWD, "密码错误");
        return signedIn(r, u);
    }

    JsonObject sendCode(Req r, String purpose) {
        String cell = r.p("cell", "");
        if (!cell.matches("\\d{5,15}")) throw fail(BAD_PARAM, "请输入正确的手机号");
        boolean known = s.byCell(cell) != null;
        if (purpose.equals("signup") && known) throw fail(REGISTERED, "该手机号已注册");
        if (purpose.equals("reset") && !known) throw fail(NO_ACCOUNT, "该手机号未注册");
        s.sendCode(purpose, cell);
        return new JsonObject();
    }

    /** Right code: sign in the phone's account, or bind the phone to a third-party account; else no user. */
    JsonObject checkCode(Req r) {
        String cell = r.p("cell"), code = r.p("verify_code"), openId = r.p("open_id");
        if (!s.codeOk("signup", cell, code) && !s.codeOk("reset", cell, code)) throw fail(WRONG_CODE, "验证码错误");
        JsonObject owner = s.byCell(cell), tp = openId == null ? null : s.byOpenId(r.i("source", 1), openId);
        if (tp != null) {
            if (owner != null && owner != tp) throw fail(REGISTERED, "该手机号已注册");
            tp.addProperty("cell", cell);
            return signedIn(r, tp);
        }
        return owner != null ? signedIn(r, owner) : new JsonObject();
    }

    JsonObject signUp(Req r) {
        String cell = r.p("cell", "");
        if (s.byCell(cell) != null) throw fail(REGISTERED, "该手机号已注册");
        if (!s.codeOk("signup", cell, r.p("verify_code"))) throw fail(WRONG_CODE, "验证码错误");
        String pwd = checkPwd(r.p("pwd"));
        JsonObject u = put(s.newUser(cell, "美俏用户" + cell.substring(Math.max(0, cell.length() - 4)),
                avatar(r, "/media/avatar_default.png"), 0), "_pwd", pwd);
        s.codes.remove("signup:" + cell);
        return signedIn(r, u);
    }

    JsonObject resetPwd(Req r) {
        String cell = r.p("cell");
        JsonObject u = s.byCell(cell);
        if (u == null) throw fail(NO_ACCOUNT, "该手机号未注册");
        if (!s.codeOk("reset", cell, r.p("verify_code"))) throw fail(WRONG_CODE, "验证码错误");
        u.addProperty("_pwd", checkPwd(r.p("pwd")));
        s.codes.remove("reset:" + cell);
        return new JsonObject();
    }

    JsonObject thirdParty(Req r) {
        int source = r.i("source", 0);
        String openId = r.p("open_id"), g = r.p("gender", "");
        if (source <= 1 || openId == null) throw fail(BAD_PARAM, "第三方登录参数错误");
        JsonObject u = s.byOpenId(source, openId);
        if (u == null) {
            u = put(s.newUser("", r.p("nick_name", "美俏用户"), r.p("avatar_url", "/media/avatar_default.png"),
                    g.equals("1") || g.equalsIgnoreCase("m") || g.equals("男") ? 1 : 0), "_source", source, "_open_id", openId);
        }
        return signedIn(r, u);
    }

    JsonObject updateUser(Req r) {
        JsonObject u = s.users.get(need(r));
        if (!r.p("nickname", "").trim().isEmpty()) u.addProperty("nickname", r.p("nickname").trim());
        if (r.p("gender") != null) u.addProperty("gender", r.i("gender", 0));
        if (r.p("horoscope") != null) u.addProperty("horoscope", r.i("horoscope", 1));
        if (r.p("info") != null) u.addProperty("info", r.p("info"));
        u.addProperty("avatar_url", avatar(r, S(u, "avatar_url")));
        return obj("user", s.userJson(u, r.token));
    }

    // ---- favourites (tab 41 videos, 45 products), follows, talents ----
    JsonObject addFavor(Req r) {
        int uid = need(r), id = r.id(), tab = r.i("tab", TAB_VIDEO);
        Set<Integer> set = of(tab == TAB_PRODUCT ? s.favProducts : s.favVideos, uid);
        if (tab == TAB_PRODUCT) product(id); else video(id);
        set.remove(id);
        if (r.i("favor", 1) == 1) set.add(id);
        return obj("is_favored", set.contains(id) ? 1 : 0);
    }

    JsonObject favorList(Req r) {
        int uid = need(r);
        boolean prod = r.i("tab", TAB_VIDEO) == TAB_PRODUCT;
        return paged(r, sig(new JsonObject(), uid), "favors", reversed(of(prod ? s.favProducts : s.favVideos, uid)), "lid",
                id -> prod ? obj("id", id, "product_detail", s.productJson(s.products.get(id), uid))
                        : obj("id", id, "video_info", s.liveRoom(s.videos.get(id), uid)));
    }

    JsonObject care(Req r) {
        int uid = need(r), id = I(talent(r.id()), "id");
        Set<Integer> set = of(s.cares, uid);
        if (r.i("care", 1) == 1) set.add(id); else set.remove(id);
        return obj("is_cared", set.contains(id) ? 1 : 0, "fans_count_text", num(s.fans(id)));
    }

    JsonObject talentList(Req r, List<Integer> talentIds) {
        return paged(r, new JsonObject(), "admins", talentIds, "lid", id -> s.adminJson(s.users.get(id), r.uid));
    }

    JsonObject fansList(Req r) {
        int tid = I(talent(r.id()), "id");
        List<JsonObject> fans = new ArrayList<>();
        for (JsonObject u : s.users.values()) if (of(s.cares, I(u, "id")).contains(tid)) fans.add(u);
        return paged(r, new JsonObject(), "users", fans, "lid", u -> s.userJson(u, null));
    }

    JsonObject talentInfo(Req r) {
        JsonObject t = talent(r.id()), admin = s.adminJson(t, r.uid);
        admin.add("prouductList", json(s.productsJson(where(s.products.values(), "_talent", I(t, "id")), r.uid)));
        return obj("talentInfo", admin, "coupon", List.of(), "preface", S(t, "_preface"),
                "share", obj("title", S(t, "nickname"), "detail", S(admin, "desc"),
                        "share_url", "/web/share/talent/" + I(t, "id"), "pic_url", S(t, "avatar_url")));
    }

    JsonObject talentLives(Req r) {
        List<JsonObject> all = where(s.videos.values(), "_talent", I(talent(r.id()), "id"));
        all.sort(Comparator.comparingLong((JsonObject v) -> -v.get("showtime").getAsLong()));
        return paged(r, sig(new JsonObject(), r.uid), "videos", all, "lid", v -> s.videoJson(v, r.uid));
    }

    // ---- videos and lives (category 1 live, 2 playback, 3 forecast, 4 short video) ----
    JsonObject videoList(Req r) {
        Set<Integer> cats = Set.of(1, 2, 3, 4);
        for (JsonElement e : s.seed.getAsJsonArray("video_tabs"))
            if (I(e.getAsJsonObject(), "id") == r.i("tab", 0)) cats = ids(e.getAsJsonObject(), "_cats");
        return put(paged(r, sig(new JsonObject(), r.uid), "video_infos", s.videosIn(cats), "lid", v -> s.liveRoom(v, r.uid)),
                "banners", r.i("lid", 0) <= 0 ? s.banners("video") : List.of(), "tabs", s.seed.getAsJsonArray("video_tabs"),
                "search_text", S(s.seed.getAsJsonObject("search"), "hint"));
    }

    /** Play info; a signed-in user who opens a running live joins its viewers. */
    JsonObject videoPlay(Req r) {
        JsonObject v = video(r.id());
        int id = I(v, "id");
        hit(v);
        if (r.uid != null && I(v, "category") == 1 && !s.closedLives.contains(id))
            s.viewers.computeIfAbsent(id, k -> new LinkedHashMap<>()).putIfAbsent(r.uid, ++s.seq);
        return sig(put(s.playData(v, r.uid, 0, 0, 0), "video_info", s.liveRoom(v, r.uid), "interval", 3, "play_current", 0,
                "is_favored", of(s.favVideos, r.uid).contains(id) ? 1 : 0, "comment_hint", "说点什么吧…"), r.uid);
    }

    void makeLive(JsonObject v) {
        int id = I(v, "id");
        put(v, "category", 1, "upstream_url", "rtmp://127.0.0.1/push/" + id, "downstream_url", "rtmp://127.0.0.1/live/" + id,
                "group_id", "group_" + id, "showtime", now());
        // the live's IM group, made with the talent as its owner (a member), as the IM's server API does; on the
        // main thread, where the IM stand-in runs
        String owner = sigMark(I(v, "_talent"));
        new android.os.Handler(Looper.getMainLooper()).post(() -> TIMSimulator.user(owner).joinGroup("group_" + id));
    }

    /** The talent starts one of its prepared lives (a forecast becomes a live). */
    JsonObject livePlay(Req r) {
        int uid = need(r);
        JsonObject v = video(r.id());
        if (I(v, "_talent") != uid) throw fail(FORBIDDEN, "只有主播本人可以开播");
        if (I(v, "category") == 3) makeLive(v);
        else if (I(v, "category") != 1 || s.closedLives.contains(I(v, "id"))) throw fail(LIVE_ENDED, "直播已结束");
        return sig(obj("live_room", s.liveRoom(v, uid)), uid);
    }

    JsonObject playData(Req r) {
        JsonObject v = video(r.id());
        if (s.closedLives.contains(I(v, "id"))) throw fail(LIVE_ENDED, "直播已结束");
        JsonObject d = s.playData(v, r.uid, r.i("comment_lid", 0), r.i("viewer_lid", 0), r.i("product_lid", 0));
        // the poll leaves out the asking user's own comments: the app shows them as it sends them
        d.getAsJsonArray("comments").asList()
                .removeIf(c -> Objects.equals(r.uid, I(c.getAsJsonObject().getAsJsonObject("viewer"), "id")));
        return d;
    }

    JsonObject comment(Req r) {
        int uid = need(r), vid = I(video(r.id()), "id");
        String content = r.p("content", "").trim();
        if (content.isEmpty()) throw fail(BAD_PARAM, "评论内容不能为空");
        return obj("comment", s.addComment(vid, s.users.get(uid), content));
    }

    JsonObject like(Req r) {
        JsonObject v = video(r.id());
        v.addProperty("like_count", I(v, "like_count") + Math.max(1, r.i("likes_count", 1)));
        return obj("likes_count", I(v, "like_count"), "likes_count_text", num(I(v, "like_count")));
    }

    JsonObject reserve(Req r) {
        int uid = need(r);
        JsonObject v = video(r.id());
        if (I(v, "category") != 3) throw fail(BAD_PARAM, "只能预约未开始的直播");
        of(s.reserved, uid).add(I(v, "id"));
        return obj("is_reserved", 1);
    }

    JsonObject liveCreate(Req r) {
        int uid = need(r);
        if (I(s.users.get(uid), "is_talent") != 1) throw fail(FORBIDDEN, "只有达人才能开播");
        String title = r.p("title", "").trim();
        byte[] pic = r.files.get("pic");
        if (title.isEmpty() || pic == null || pic.length == 0) throw fail(BAD_PARAM, "请填写标题并上传封面");
        JsonObject v = obj("id", s.nextVideoId, "video_id", "", "title", title, "desc", "", "pic_url", s.saveUpload(pic),
                "hits_count", 0, "like_count", 0, "_talent", uid, "_products", idsOf(where(s.products.values(), "_talent", uid)));
        makeLive(v);
        s.videos.put(s.nextVideoId++, v);
        return sig(obj("live_room", s.liveRoom(v, uid)), uid);
    }

    /** The owner closes the live (it becomes a playback); anyone else just gets the summary room. */
    JsonObject liveClose(Req r) {
        JsonObject v = video(r.id());
        int id = I(v, "id");
        if (r.uid != null && I(v, "_talent") == r.uid && I(v, "category") == 1 && s.closedLives.add(id)) {
            put(v, "category", 2, "duration", (int) Math.max(0, now() - v.get("showtime").getAsLong()),
                    "playback_url", "/media/video/playback" + id + ".mp4");
            s.viewers.remove(id);
            // and its IM group goes (members are told), as the IM's server API does; on the main thread, as in makeLive
            new android.os.Handler(Looper.getMainLooper()).post(() -> TIMSimulator.deleteGroup("group_" + id));
        }
        return obj("live_room", s.liveRoom(v, r.uid));
    }

    JsonObject wish(int add) {
        s.wishCount += add;
        JsonObject w = s.seed.getAsJsonObject("wish").deepCopy();
        w.remove("count");
        return put(w, "count_desc", "已有" + s.wishCount + "人想看");
    }

    // ---- products, strolling, search ----
    JsonObject productInfo(Req r) {
        JsonObject p = product(r.i("pid", r.id()));
        return obj("product", s.productJson(p, r.uid), "share", obj("title", S(p, "title"),
                "detail", S(p, "subtitle"), "share_url", S(p, "h5_url"), "pic_url", S(p, "pic_url")));
    }

    /** The product category (product tab) with that id, or null. */
    JsonObject productTab(int id) {
        for (JsonElement e : s.seed.getAsJsonArray("product_tabs"))
            if (I(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    List<JsonObject> inCategory(JsonObject tab) {
        return tab == null ? new ArrayList<>(s.products.values()) : where(s.products.values(), "_cat", I(tab, "id"));
    }

    JsonObject productList(Req r) {
        return put(products(r, inCategory(productTab(r.i("cat_id", r.i("tab", 0))))),
                "banners", r.i("lid", 0) <= 0 ? s.banners("product") : List.of(), "tabs", s.seed.getAsJsonArray("product_tabs"));
    }

    JsonObject productListByTab(Req r) {
        JsonObject tab = found(productTab(r.i("tab", 0)), "分类不存在");
        return put(products(r, inCategory(tab)), "tab_title", S(tab, "title"));
    }

    /** The mall page: Saunter rows of type 1 banners, 2 categories, 3 products, 5 talents. */
    JsonObject strolling(Req r) {
        List<JsonObject> rows = new ArrayList<>(), admins = new ArrayList<>();
        rows.add(obj("type", 1, "bannerList", s.banners("product")));
        for (JsonElement e : s.seed.getAsJsonArray("product_tabs")) rows.add(obj("type", 2, "productType", e));
        rows.add(obj("type", 3, "productList", s.productsJson(s.products.values(), r.uid)));
        for (JsonObject t : where(s.users.values(), "is_talent", 1)) admins.add(s.adminJson(t, r.uid));
        rows.add(obj("type", 5, "userList", admins));
        return obj("data", rows);
    }

    JsonObject strollingDetail(Req r) {
        JsonObject tab = found(productTab(r.i("prodid", 0)), "分类不存在");
        JsonObject reply = products(r, inCategory(tab));
        return put(reply, "data", obj("type", 2, "productType", tab, "productList", reply.remove("products")));
    }

    /** Titles containing the key; videos (all), lives (live + forecast) and products each page on their own lid. */
    JsonObject search(Req r) {
        String key = r.p("key", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> vids = new ArrayList<>(), lives = new ArrayList<>(), prods = new ArrayList<>();
        for (JsonObject v : s.videosIn(Set.of(1, 2, 3, 4)))
            if (!key.isEmpty() && S(v, "title").toLowerCase(Locale.ROOT).contains(key)) {
                vids.add(v);
                if (I(v, "category") == 1 || I(v, "category") == 3) lives.add(v);
            }
        for (JsonObject p : s.products.values())
            if (!key.isEmpty() && S(p, "title").toLowerCase(Locale.ROOT).contains(key)) prods.add(p);
        JsonObject reply = sig(new JsonObject(), r.uid);
        paged(r, reply, "video_list", vids, "video_lid", v -> s.liveRoom(v, r.uid));
        paged(r, reply, "live_list", lives, "live_lid", v -> s.liveRoom(v, r.uid));
        paged(r, reply, "product_list", prods, "product_lid", p -> s.productJson(p, r.uid));
        String[][] kinds = {{"video", "个相关视频"}, {"live", "个相关直播"}, {"product", "件相关商品"}};
        int[] counts = {vids.size(), lives.size(), prods.size()};
        for (int i = 0; i < 3; i++)
            put(reply, kinds[i][0] + "_result_count", counts[i],
                    kinds[i][0] + "_result_count_text", "共搜索到" + counts[i] + kinds[i][1]);
        return reply;
    }

    // ---- misc ----
    JsonObject update(Req r) {
        // The latest release, whatever the caller has: the app compares it with its own version.
        return obj("update", s.seed.getAsJsonObject("update"));
    }

    JsonObject feedback(Req r) {
        if (r.p("content", "").trim().isEmpty()) throw fail(BAD_PARAM, "请输入反馈内容");
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : new String[]{"name", "cell", "contact", "content"}) f.put(k, r.p(k));
        f.put("user_id", r.uid == null ? null : String.valueOf(r.uid));
        s.feedbacks.add(f);
        return new JsonObject();
    }
}
