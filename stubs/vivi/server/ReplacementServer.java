// Stand-in for the app's backend server (the API host behind APIService) and, through UploadHost,
// for the Qiniu upload host: a small server on 127.0.0.1 keeping every account, video, like, coin
// and code in memory and answering in the HttpResult envelope {code, message, data}.
package vivi.server;

import com.alibaba.mobileim.StandInServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.ToLongFunction;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ReplacementServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String HEADER_SESSION = "Session-Id";
    static final int PAGE = 20;
    static final int HOBBY_PAGE = 10;
    static final int FEED_BATCH = 10;
    static final int SUPER_LIKE_COST = 20;
    static final int NOVICE_GIFT = 40;
    static final int INVITE_REWARD = 50;

    static class Account {
        int uid;
        String account, passwd, login = "mobile", social, session;
        String nickname, sex, birthdate, signature, portrait_url, come_from, job_domain, job_title, school;
        String im_userid, im_passwd, invitecode;
        int portrait_flag = 1, coin;
        boolean disabled;
        long last_active_time;
        double lat, lon;
        List<Integer> hobbies = new ArrayList<>();
        Settings setting = new Settings();

        int status() {
            return disabled ? 0 : empty(nickname) || empty(sex) || empty(birthdate) ? 2 : 1;
        }
    }

    static class Settings {
        int inapp_voice = 1, inapp_shake = 1, new_couple = 1, super_like = 1, im_msg = 1;
    }

    static class Video {
        String vid, video_url, cover_url, description, address;
        int cover_width, cover_height, seconds, topic_id, category, flag = 1;
        double lat, lon;
        JsonObject shortvideo_topic;
        transient int uid;
        transient long seq;
    }

    static class Hobby {
        int id, category;
        String name;
        boolean official;
        transient int owner;

        Hobby(int id, int category, String name, boolean official, int owner) {
            this.id = id;
            this.category = category;
            this.name = name;
            this.official = official;
            this.owner = owner;
        }
    }

    static class Pack {
        int item_id, item_coin, item_price, item_tag_id;
        String item_product_id, item_tag_name;

        Pack(int id, int coin, int price, String sku, int tagId, String tagName) {
            item_id = id;
            item_coin = coin;
            item_price = price;
            item_product_id = sku;
            item_tag_id = tagId;
            item_tag_name = tagName;
        }
    }

    static class Trans {
        long trans_id, trans_time;
        int trans_coin_num;
        String trans_type;
        transient int uid;
    }

    static class Order {
        int uid;
        Pack pack;
        String platform;
        boolean credited;
    }

    static class Like {
        int level;
        long seq, time;
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Map<Integer, Account> mAccounts = new LinkedHashMap<>();
    final Map<String, Integer> mSessions = new HashMap<>();
    final Map<String, String> mCodes = new HashMap<>();
    final Map<String, String> mSignCodes = new HashMap<>();
    final List<Video> mVideos = new ArrayList<>();
    final Map<String, Like> mLikes = new HashMap<>();
    final Map<Integer, Set<String>> mWatched = new HashMap<>();
    final List<Hobby> mHobbies = new ArrayList<>();
    final JsonArray mTopicTree = new JsonArray();
    final List<Pack> mPackages = new ArrayList<>();
    final Map<String, Integer> mCoupons = new LinkedHashMap<>();
    final Set<String> mRedeemed = new HashSet<>();
    final Map<String, Order> mOrders = new HashMap<>();
    final List<Trans> mTrans = new ArrayList<>();
    final List<JsonObject> mReports = new ArrayList<>();
    final Random mRandom = new Random();
    final UploadHost mUploads = new UploadHost(this);
    final byte[] mSecret = new byte[16];
    Account mAssistant;
    String mImgToken, mVideoToken;
    int mNextUid = 10000;
    long mSeq;

    private HttpServer mServer;
    private ExecutorService mExecutor;

    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("replacement server at " + server.baseUrl());
    }

    public synchronized ReplacementServer start(int port) throws IOException {
        mRandom.nextBytes(mSecret);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
        mImgToken = uploadToken("image");
        mVideoToken = uploadToken("video");
        SeedData.seed(this);
        System.out.println("coupon codes: " + mCoupons);
        return this;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The verification code last sent to this mobile ("86-138...") and not yet used. */
    public synchronized String lastCode(String mobile) {
        return mCodes.get(mobile);
    }

    /** Disables the account of this mobile ("86-139..."): its logins then answer status 0. */
    public synchronized void disable(String mobile) {
        byPhone(mobile).disabled = true;
    }

    /**
     * The reviewers' verdict (1 passed, 2 rejected) on a portrait (object id: the user's uid) or a
     * video (its vid), as GET /v1.5/user/review/results then reports it.
     */
    public synchronized void review(String objectId, int flag) {
        for (Account a : mAccounts.values()) {
            if (String.valueOf(a.uid).equals(objectId)) {
                a.portrait_flag = flag;
            }
        }
        for (Video v : mVideos) {
            if (v.vid.equals(objectId)) {
                v.flag = flag;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (mUploads.handle(ex, path)) {
                return;
            }
            String method = ex.getRequestMethod();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject body = text.trim().isEmpty() ? new JsonObject() : GSON.fromJson(text, JsonObject.class);
            String session = ex.getRequestHeaders().getFirst(HEADER_SESSION);
            Object data;
            synchronized (this) {
                data = api(method + " " + path, path.split("/"), q, body, session);
            }
            reply(ex, 200, envelope(0, "ok", data));
        } catch (ApiError e) {
            reply(ex, e.code == -404 ? 404 : 200, envelope(e.code, e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, envelope(-500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private Object api(String r, String[] s, Map<String, String> q, JsonObject b, String session) {
        switch (r) {
            case "POST /v1.0/user/vcode": return sendCode(b);
            case "PUT /v1.0/user/vcode": return verifyCode(b);
            case "POST /v1.5/user/": return register(b);
            case "POST /v1.5/user/session": return login(b);
            case "PUT /v1.5/user/forgetting": return forget(b);
            case "GET /v1.0/config/global": return config();
            case "GET /v1.0/config/recharge": return packages();
            case "GET /v1.5/hobby/list": return hobbyList(q, bySession(session));
            case "GET /v1.5/topic/tree": return obj("tree", mTopicTree);
        }
        Account me = bySession(session);
        if (me == null) {
            throw new ApiError(-8, "Please log in again");
        }
        me.last_active_time = now();
        switch (r) {
            case "PUT /v1.0/user/passwd": return changePassword(me, b);
            case "PUT /v1.5/user/profile": return updateProfile(me, b);
            case "POST /v1.5/user/hobby": return createHobby(me, b);
            case "GET /v1.0/user/setting": return me.setting;
            case "POST /v1.0/user/setting": return me.setting = GSON.fromJson(b, Settings.class);
            case "POST /v1.0/user/geo_info": me.lat = dbl(b, "lat"); me.lon = dbl(b, "lon"); return null;
            case "GET /v1.5/user/review/results": return reviewResults(me);
            case "POST /v1.0/user/shortvideo": return publish(me, b);
            case "GET /v1.0/shortvideo/": return feed(me, q.get("filter_gender"));
            case "GET /v1.0/user/couple": return couples(me, q);
            case "GET /v1.0/msgcenter": return messageCenter(me);
            case "PUT /v1.0/user/wallet": return wallet(me, b);
            case "POST /v1.0/user/iap/receipt": return receipt(me, b);
            case "PUT /v1.0/user/coupon": return coupon(me, b);
            case "GET /v1.0/user/transrecords": return records(me, q);
        }
        int from = q.containsKey("from") ? Integer.parseInt(q.get("from")) : 0;
        if (r.matches("GET /v1\\.5/user/[^/]+/profile")) {
            return accountJson(find(s[3], from == 1), me);
        } else if (r.matches("DELETE /v1\\.0/user/shortvideo/[^/]+")) {
            return deleteVideo(me, s[4]);
        } else if (r.matches("PUT /v1\\.0/user/history/shortvideo/[^/]+")) {
            watched(me).add(s[5]);
            return null;
        } else if (r.matches("POST /v1\\.0/user/like/[^/]+")) {
            return like(me, find(s[4], false), b);
        } else if (r.matches("POST /v1\\.0/user/report/[^/]+")) {
            b.addProperty("object_uid", find(s[4], num(b, "from") == 3).uid);
            b.addProperty("reporter_uid", me.uid);
            mReports.add(b);
            return b;
        } else if (r.matches("DELETE /v1\\.0/user/couple/[^/]+")) {
            Account other = find(s[4], from == 1);
            mLikes.remove(me.uid + ">" + other.uid);
            mLikes.remove(other.uid + ">" + me.uid);
            return null;
        }
        throw new ApiError(-404, "No such endpoint: " + r);
    }

    // accounts

    private Object sendCode(JsonObject b) {
        String mobile = need(b, "mobile");
        boolean exists = byPhone(mobile) != null;
        if ("register".equals(str(b, "from")) && exists) {
            throw new ApiError(-1001, "This phone number is already registered");
        }
        if ("forget".equals(str(b, "from")) && !exists) {
            throw new ApiError(-1002, "This phone number is not registered");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(mobile, code);
        System.out.println("vcode for " + mobile + ": " + code);
        return null;
    }

    private Object verifyCode(JsonObject b) {
        String mobile = need(b, "mobile");
        checkCode(mobile, str(b, "vCode"));
        String sign = randomHex(16);
        mSignCodes.put(sign, mobile);
        JsonObject o = obj("sign_code", sign);
        o.addProperty("mobile", mobile);
        return o;
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(mCodes.get(mobile))) {
            throw new ApiError(-1004, "Wrong or expired verification code");
        }
        mCodes.remove(mobile);
    }

    private Object register(JsonObject b) {
        String phone = need(b, "account");
        if (!phone.equals(mSignCodes.get(str(b, "sign_code")))) {
            throw new ApiError(-1005, "Please verify the phone number first");
        }
        if (byPhone(phone) != null) {
            throw new ApiError(-1001, "This phone number is already registered");
        }
        mSignCodes.remove(str(b, "sign_code"));
        Account a = newAccount();
        a.account = phone;
        a.passwd = need(b, "passwd");
        a.nickname = str(b, "nickname");
        a.sex = str(b, "sex");
        a.birthdate = str(b, "birthdate");
        a.portrait_url = str(b, "portrait_url");
        imProfile(a);
        credit(a, NOVICE_GIFT, "novice_gift");
        newSession(a);
        return accountJson(a, a);
    }

    private Object login(JsonObject b) {
        String method = need(b, "method");
        Account a;
        if (method.equals("mobile")) {
            a = byPhone(need(b, "account"));
            if (a == null) {
                throw new ApiError(-1002, "This phone number is not registered");
            }
            if (!a.passwd.equals(str(b, "passwd"))) {
                throw new ApiError(-1003, "Wrong password");
            }
        } else if (method.equals("session")) {
            a = bySession(str(b, "session_id"));
            if (a == null) {
                throw new ApiError(-8, "Please log in again");
            }
            a.last_active_time = now();
            return accountJson(a, a);
        } else {
            String social = need(b, "account");
            need(b, "token");
            a = null;
            for (Account x : mAccounts.values()) {
                if (method.equals(x.login) && social.equals(x.social)) {
                    a = x;
                }
            }
            if (a == null) {
                a = newAccount();
                a.login = method;
                a.social = social;
                imProfile(a);
                credit(a, NOVICE_GIFT, "novice_gift");
            }
        }
        newSession(a);
        a.last_active_time = now();
        return accountJson(a, a);
    }

    private Object forget(JsonObject b) {
        Account a = byPhone(need(b, "account"));
        if (a == null) {
            throw new ApiError(-1002, "This phone number is not registered");
        }
        checkCode(a.account, str(b, "vcode"));
        a.passwd = need(b, "new_passwd");
        newSession(a);
        return accountJson(a, a);
    }

    private Object changePassword(Account me, JsonObject b) {
        if (me.passwd == null || !me.passwd.equals(str(b, "old_passwd"))) {
            throw new ApiError(-1003, "Wrong password");
        }
        me.passwd = need(b, "new_passwd");
        return accountJson(me, me);
    }

    Account newAccount() {
        Account a = new Account();
        a.uid = mNextUid++;
        a.im_userid = "im" + a.uid;
        a.im_passwd = randomHex(8);
        a.invitecode = randomHex(3).toUpperCase();
        a.last_active_time = now();
        mAccounts.put(a.uid, a);
        return a;
    }

    /** Gives the IM server (the IM stand-in in this JVM) the user's nickname and portrait. */
    void imProfile(Account a) {
        StandInServer.setProfile(a.im_userid, a.nickname, a.portrait_url);
    }

    void newSession(Account a) {
        a.session = randomHex(16);
        mSessions.put(a.session, a.uid);
    }

    private Account bySession(String session) {
        Integer uid = session == null ? null : mSessions.get(session);
        return uid == null ? null : mAccounts.get(uid);
    }

    private Account byPhone(String phone) {
        for (Account a : mAccounts.values()) {
            if (phone.equals(a.account)) {
                return a;
            }
        }
        return null;
    }

    private Account find(String id, boolean byImUserId) {
        for (Account a : mAccounts.values()) {
            if (id.equals(byImUserId ? a.im_userid : String.valueOf(a.uid))) {
                return a;
            }
        }
        throw new ApiError(-1009, "No such user");
    }

    // profiles

    private Object updateProfile(Account me, JsonObject b) {
        String portrait = str(b, "portrait_url");
        if (portrait != null && !portrait.equals(me.portrait_url)) {
            me.portrait_url = portrait;
            me.portrait_flag = 1;
        }
        me.nickname = or(str(b, "nickname"), me.nickname);
        imProfile(me);
        me.sex = or(str(b, "sex"), me.sex);
        me.birthdate = or(str(b, "birthdate"), me.birthdate);
        me.signature = or(str(b, "signature"), me.signature);
        me.come_from = or(str(b, "comefrom"), me.come_from);
        me.job_domain = or(str(b, "job_domain"), me.job_domain);
        me.job_title = or(str(b, "job_title"), me.job_title);
        me.school = or(str(b, "school"), me.school);
        if (b.has("hobby_ids") && b.get("hobby_ids").isJsonArray()) {
            me.hobbies.clear();
            for (JsonElement e : b.getAsJsonArray("hobby_ids")) {
                if (hobby(e.getAsInt()) != null && !me.hobbies.contains(e.getAsInt())) {
                    me.hobbies.add(e.getAsInt());
                }
            }
        }
        return profileJson(me, me);
    }

    JsonObject accountJson(Account a, Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        if (a == viewer) {
            o.addProperty("account", a.account);
            o.addProperty("session_id", a.session);
        }
        o.addProperty("status", a.status());
        o.add("profile", profileJson(a, viewer));
        o.add("plain_videos", videosOf(a, 2));
        o.add("sayhi_videos", videosOf(a, 1));
        return o;
    }

    JsonObject profileJson(Account a, Account viewer) {
        JsonObject p = new JsonObject();
        p.addProperty("nickname", a.nickname);
        p.addProperty("sex", a.sex);
        p.addProperty("birthdate", a.birthdate);
        p.addProperty("age", age(a.birthdate));
        p.addProperty("constellation_id", constellation(a.birthdate));
        p.addProperty("signature", a.signature);
        p.addProperty("portrait_url", a.portrait_url);
        p.addProperty("portrait_flag", a.portrait_flag);
        p.addProperty("im_userid", a.im_userid);
        p.addProperty("login", a.login);
        p.addProperty("last_active_time", a.last_active_time);
        if (a == viewer) {
            p.addProperty("coin", a.coin);
            p.addProperty("im_passwd", a.im_passwd);
            p.addProperty("invitecode", a.invitecode);
        }
        JsonObject geo = obj("lat", a.lat);
        geo.addProperty("lon", a.lon);
        p.add("geo_point", geo);
        JsonObject options = new JsonObject();
        options.addProperty("come_from", a.come_from);
        options.addProperty("job_domain", a.job_domain);
        options.addProperty("job_title", a.job_title);
        options.addProperty("school", a.school);
        options.addProperty("signature", a.signature);
        p.add("options", options);
        JsonArray cates = new JsonArray();
        for (int c = 1; c <= 7; c++) {
            JsonArray items = new JsonArray();
            for (int id : a.hobbies) {
                if (hobby(id).category == c) {
                    items.add(GSON.toJsonTree(hobby(id)));
                }
            }
            if (items.size() > 0) {
                JsonObject cate = obj("category", c);
                cate.add("items", items);
                cates.add(cate);
            }
        }
        JsonArray same = new JsonArray();
        for (int id : a.hobbies) {
            if (a != viewer && viewer.hobbies.contains(id)) {
                same.add(GSON.toJsonTree(hobby(id)));
            }
        }
        JsonObject hobby = new JsonObject();
        hobby.add("cate_hobbies", cates);
        hobby.add("same_hobbies", same);
        p.add("hobby", hobby);
        return p;
    }

    JsonObject mini(Account a) {
        JsonObject o = obj("uid", a.uid);
        o.addProperty("nickname", a.nickname);
        o.addProperty("portrait_url", a.portrait_url);
        o.addProperty("im_userid", a.im_userid);
        o.addProperty("sex", a.sex);
        o.addProperty("age", age(a.birthdate));
        return o;
    }

    private Object hobbyList(Map<String, String> q, Account me) {
        int page = Math.max(1, Integer.parseInt(or(q.get("page"), "1")));
        int category = Integer.parseInt(or(q.get("category"), "0"));
        List<Hobby> all = new ArrayList<>();
        for (Hobby h : mHobbies) {
            if (h.category == category && (h.official || me != null && h.owner == me.uid)) {
                all.add(h);
            }
        }
        int from = Math.min(all.size(), (page - 1) * HOBBY_PAGE);
        int to = Math.min(all.size(), from + HOBBY_PAGE);
        JsonObject o = new JsonObject();
        o.add("list", GSON.toJsonTree(all.subList(from, to)));
        o.addProperty("has_more", to < all.size());
        return o;
    }

    private Object createHobby(Account me, JsonObject b) {
        int category = num(b, "category");
        String name = need(b, "name");
        for (Hobby h : mHobbies) {
            if (h.category == category && h.name.equals(name) && (h.official || h.owner == me.uid)) {
                return h;
            }
        }
        Hobby h = new Hobby(mHobbies.size() + 1, category, name, false, me.uid);
        mHobbies.add(h);
        return h;
    }

    Hobby hobby(int id) {
        return id >= 1 && id <= mHobbies.size() ? mHobbies.get(id - 1) : null;
    }

    private Object config() {
        JsonObject o = new JsonObject();
        o.add("assistant", mini(mAssistant));
        o.addProperty("img_token", mImgToken);
        o.addProperty("video_token", mVideoToken);
        o.addProperty("limit_shortvideo", 40);
        JsonObject update = obj("new_versioncode", 1);
        update.addProperty("low_versioncode", 1);
        update.addProperty("tips", "");
        update.addProperty("download_url", "");
        o.add("update", update);
        return o;
    }

    private Object reviewResults(Account me) {
        JsonObject o = new JsonObject();
        JsonObject user = obj("object_id", String.valueOf(me.uid));
        user.addProperty("review_flag", me.portrait_flag);
        o.add("user", user);
        JsonArray plain = new JsonArray();
        for (Video v : mVideos) {
            if (v.uid == me.uid) {
                JsonObject r = obj("object_id", v.vid);
                r.addProperty("review_flag", v.flag);
                if (v.category == 1) {
                    o.add("sayhi_video", r);
                } else {
                    plain.add(r);
                }
            }
        }
        o.add("plain_videos", plain);
        return o;
    }

    // videos

    private Object publish(Account me, JsonObject b) {
        Video v = GSON.fromJson(b, Video.class);
        need(b, "video_url");
        v.uid = me.uid;
        v.seq = ++mSeq;
        v.vid = "v" + v.seq;
        v.flag = 1;
        v.shortvideo_topic = topic(v.topic_id);
        if (v.category == 1) {
            mVideos.removeIf(x -> x.uid == me.uid && x.category == 1);
        }
        mVideos.add(v);
        return v;
    }

    private Object deleteVideo(Account me, String vid) {
        if (!mVideos.removeIf(v -> v.uid == me.uid && v.vid.equals(vid))) {
            throw new ApiError(-1009, "No such video");
        }
        return null;
    }

    private JsonArray videosOf(Account a, int category) {
        JsonArray list = new JsonArray();
        for (Video v : mVideos) {
            if (v.uid == a.uid && v.category == category) {
                list.add(GSON.toJsonTree(v));
            }
        }
        return list;
    }

    private JsonObject topic(int id) {
        for (JsonElement tree : mTopicTree) {
            for (JsonElement leaf : tree.getAsJsonObject().getAsJsonArray("list")) {
                if (leaf.getAsJsonObject().get("id").getAsInt() == id) {
                    return leaf.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Object feed(Account me, String gender) {
        JsonArray list = new JsonArray();
        Set<String> seen = watched(me);
        for (int i = mVideos.size() - 1; i >= 0 && list.size() < FEED_BATCH; i--) {
            Video v = mVideos.get(i);
            Account author = mAccounts.get(v.uid);
            if (v.uid == me.uid || v.flag == 2 || seen.contains(v.vid)
                    || gender != null && !gender.equals("all") && !gender.equals(author.sex)) {
                continue;
            }
            JsonObject a = mini(author);
            a.addProperty("relation", relation(me, author));
            JsonObject geo = obj("lat", author.lat);
            geo.addProperty("lon", author.lon);
            a.add("geo_point", geo);
            JsonObject info = GSON.toJsonTree(v).getAsJsonObject();
            info.addProperty("uid", v.uid);
            JsonObject item = new JsonObject();
            item.add("author", a);
            item.add("info", info);
            list.add(item);
        }
        return obj("list", list);
    }

    private Set<String> watched(Account me) {
        return mWatched.computeIfAbsent(me.uid, k -> new HashSet<>());
    }

    // relations

    private Object like(Account me, Account other, JsonObject b) {
        if (other == me) {
            throw new ApiError(-1010, "You cannot like yourself");
        }
        int level = num(b, "level") == 2 ? 2 : 1;
        if (level == 2) {
            if (me.coin < SUPER_LIKE_COST) {
                throw new ApiError(-1006, "Not enough coins");
            }
            credit(me, -SUPER_LIKE_COST, "super_like");
        }
        Like like = mLikes.computeIfAbsent(me.uid + ">" + other.uid, k -> new Like());
        like.level = Math.max(like.level, level);
        like.seq = ++mSeq;
        like.time = now();
        return obj("relation", relation(me, other));
    }

    /**
     * 0 none, 1 / 2 I liked / super-liked them, 3 / 4 they liked / super-liked me, 5 a couple by
     * likes, 6 a couple where I super-liked, 7 where they super-liked, 8 both super-liked.
     */
    int relation(Account me, Account other) {
        Like mine = mLikes.get(me.uid + ">" + other.uid);
        Like theirs = mLikes.get(other.uid + ">" + me.uid);
        int x = mine == null ? 0 : mine.level;
        int y = theirs == null ? 0 : theirs.level;
        if (x == 0) {
            return y == 0 ? 0 : 2 + y;
        }
        if (y == 0) {
            return x;
        }
        return x == 1 ? (y == 1 ? 5 : 7) : (y == 1 ? 6 : 8);
    }

    private List<Account> coupleList(Account me) {
        List<Account> list = new ArrayList<>();
        for (Account o : mAccounts.values()) {
            if (relation(me, o) > 4) {
                list.add(o);
            }
        }
        list.sort((l, r) -> Long.compare(coupleSeq(me, r), coupleSeq(me, l)));
        return list;
    }

    private long coupleSeq(Account me, Account o) {
        return Math.max(mLikes.get(me.uid + ">" + o.uid).seq, mLikes.get(o.uid + ">" + me.uid).seq);
    }

    private Object couples(Account me, Map<String, String> q) {
        return page(coupleList(me), o -> coupleSeq(me, o), o -> {
            JsonObject c = new JsonObject();
            c.add("user_info", mini(o));
            c.addProperty("timestamp", Math.max(mLikes.get(me.uid + ">" + o.uid).time, mLikes.get(o.uid + ">" + me.uid).time));
            return c;
        }, q);
    }

    private Object messageCenter(Account me) {
        List<Account> couples = coupleList(me);
        JsonArray list = new JsonArray();
        for (int i = 0; i < couples.size() && i < PAGE; i++) {
            list.add(mini(couples.get(i)));
        }
        int likes = 0;
        int superLikes = 0;
        for (Account o : mAccounts.values()) {
            int r = relation(me, o);
            likes += r == 3 ? 1 : 0;
            superLikes += r == 4 ? 1 : 0;
        }
        JsonObject o = obj("couple_count", couples.size());
        o.add("couple_list", list);
        o.addProperty("like_me_count", likes);
        o.addProperty("super_like_me_count", superLikes);
        return o;
    }

    // coins

    private Object packages() {
        List<Pack> benefit = new ArrayList<>();
        List<Pack> plain = new ArrayList<>();
        for (Pack p : mPackages) {
            (p.item_tag_id > 0 ? benefit : plain).add(p);
        }
        JsonObject o = new JsonObject();
        o.add("benefit_list", GSON.toJsonTree(benefit));
        o.add("plain_list", GSON.toJsonTree(plain));
        return o;
    }

    private Object wallet(Account me, JsonObject b) {
        Pack pack = null;
        for (Pack p : mPackages) {
            if (p.item_id == num(b, "item_id")) {
                pack = p;
            }
        }
        if (pack == null) {
            throw new ApiError(-1010, "No such package");
        }
        String platform = need(b, "pay_platform");
        if (!platform.equals("google_pay") && !platform.equals("wxpay") && !platform.equals("alipay")) {
            throw new ApiError(-1010, "Unknown pay platform");
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++mSeq);
        Order order = new Order();
        order.uid = me.uid;
        order.pack = pack;
        order.platform = platform;
        mOrders.put(orderNo, order);
        JsonObject o = obj("order_no", orderNo);
        if (platform.equals("wxpay")) {
            Map<String, String> req = new TreeMap<>();
            req.put("app_id", "YOUR_WECHAT_APP_ID");
            req.put("partner_id", "1900000109");
            // This prepay_id is built from the order number, whereas WeChat Pay issues prepay ids
            // from its own unified order call.
            req.put("prepay_id", "wx" + orderNo);
            req.put("thepackage", "Sign=WXPay");
            req.put("nonce_str", randomHex(16));
            req.put("timestamp", String.valueOf(now()));
            // WeChat Pay signs the key=value pairs sorted and joined by & with the merchant's API
            // key appended, using MD5 or HMAC-SHA256. Here the HMAC-SHA256 instead runs over the
            // TreeMap's toString, such as {app_id=..., nonce_str=...}, and is keyed with the
            // random per-run mSecret, so WeChat Pay would not accept this signature.
            req.put("sign", sign(req.toString()).toUpperCase());
            o.addProperty("prepay", GSON.toJson(req));
        } else if (platform.equals("alipay")) {
            JsonObject biz = obj("out_trade_no", orderNo);
            biz.addProperty("total_amount", String.format(Locale.ROOT, "%.2f", pack.item_price / 100.0));
            biz.addProperty("subject", pack.item_coin + " coins");
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            String unsigned = "app_id=2016000000000000&biz_content=" + biz + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
            StringBuilder encoded = new StringBuilder();
            for (String kv : unsigned.split("&")) {
                int eq = kv.indexOf('=');
                encoded.append(kv, 0, eq + 1).append(encode(kv.substring(eq + 1))).append('&');
            }
            // The string declares sign_type=RSA2, which Alipay checks as a Base64 SHA256withRSA
            // signature over the unencoded string. This stub puts the hex HMAC-SHA256 of that
            // string, keyed with mSecret, in its place, so Alipay would reject it.
            o.addProperty("prepay", encoded + "sign=" + encode(sign(unsigned)));
        }
        return o;
    }

    private Object receipt(Account me, JsonObject b) {
        String orderNo = need(b, "order_no");
        Order order = mOrders.get(orderNo);
        if (order == null || order.uid != me.uid) {
            throw new ApiError(-1008, "Unknown order");
        }
        if (order.credited) {
            throw new ApiError(-1008, "This order has already been credited");
        }
        // The store's purchase data must name this order (its developer payload) and its product.
        JsonObject purchase = GSON.fromJson(need(b, "receipt"), JsonObject.class);
        if (!orderNo.equals(str(purchase, "developerPayload"))
                || !order.pack.item_product_id.equals(str(purchase, "productId"))) {
            throw new ApiError(-1008, "The receipt is not for this order");
        }
        order.credited = true;
        credit(me, order.pack.item_coin, order.platform.equals("google_pay") ? "google_pay" : "recharge_" + order.platform);
        return null;
    }

    private Object coupon(Account me, JsonObject b) {
        String code = need(b, "code").trim();
        Integer coins = mCoupons.get(code);
        for (Account a : mAccounts.values()) {
            if (code.equalsIgnoreCase(a.invitecode) && a != me) {
                coins = INVITE_REWARD;
                code = a.invitecode;
            }
        }
        if (coins == null) {
            throw new ApiError(-1007, "Unknown code");
        }
        if (!mRedeemed.add(me.uid + ":" + code)) {
            throw new ApiError(-1007, "This code has already been used");
        }
        credit(me, coins, "invitecode");
        JsonObject o = obj("code", code);
        o.addProperty("coin", coins);
        return o;
    }

    void credit(Account a, int coins, String type) {
        a.coin += coins;
        Trans t = new Trans();
        t.uid = a.uid;
        t.trans_id = ++mSeq;
        t.trans_coin_num = coins;
        t.trans_type = type;
        t.trans_time = now();
        mTrans.add(0, t);
    }

    private Object records(Account me, Map<String, String> q) {
        List<Trans> mine = new ArrayList<>();
        for (Trans t : mTrans) {
            if (t.uid == me.uid) {
                mine.add(t);
            }
        }
        return page(mine, t -> t.trans_id, t -> t, q);
    }

    /**
     * One page of a list sorted newest first. slide 1 asks for items newer than top, any other
     * slide for items older than bottom; empty cursors start from the newest.
     */
    private <T> JsonObject page(List<T> all, ToLongFunction<T> key, Function<T, Object> out, Map<String, String> q) {
        String bottom = q.get("bottom");
        String top = q.get("top");
        boolean up = "1".equals(q.get("slide")) && !empty(top);
        List<T> candidates = new ArrayList<>();
        for (T t : all) {
            long k = key.applyAsLong(t);
            if (up ? k > Long.parseLong(top) : empty(bottom) || k < Long.parseLong(bottom)) {
                candidates.add(t);
            }
        }
        int n = Math.min(PAGE, candidates.size());
        List<T> page = up ? candidates.subList(candidates.size() - n, candidates.size()) : candidates.subList(0, n);
        JsonArray list = new JsonArray();
        for (T t : page) {
            list.add(GSON.toJsonTree(out.apply(t)));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("bottom", page.isEmpty() ? or(bottom, "") : String.valueOf(key.applyAsLong(page.get(n - 1))));
        o.addProperty("top", page.isEmpty() ? or(top, "") : String.valueOf(key.applyAsLong(page.get(0))));
        o.addProperty("has_more", candidates.size() > n);
        return o;
    }

    // uploads

    private String uploadToken(String scope) {
        JsonObject policy = obj("scope", scope);
        policy.addProperty("deadline", now() + 365L * 86400);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        // A Qiniu upload token is AccessKey:EncodedSign:EncodedPutPolicy, where EncodedSign is the
        // URL-safe Base64 of the raw HMAC-SHA1 digest of the encoded policy under the secret key.
        // Here the access key is fixed, and the middle part is the Base64 of the hex HMAC-SHA256
        // text keyed with the per-run mSecret, so Qiniu would reject the token.
        return "standin:" + b64(sign(encoded).getBytes(StandardCharsets.UTF_8)) + ":" + encoded;
    }

    /** "image" or "video" for the tokens that config/global hands out, else null. */
    String tokenKind(String token) {
        return mImgToken.equals(token) ? "image" : mVideoToken.equals(token) ? "video" : null;
    }

    // helpers

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mSecret, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte x : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", mRandom.nextInt(256)));
        }
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static int age(String birthdate) {
        try {
            return Period.between(LocalDate.parse(birthdate), LocalDate.now()).getYears();
        } catch (Exception e) {
            return 0;
        }
    }

    /** 1 Aries, 2 Taurus ... 12 Pisces; 0 without a birthdate. */
    static int constellation(String birthdate) {
        try {
            LocalDate d = LocalDate.parse(birthdate);
            int m = d.getMonthValue();
            int[] cut = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
            return d.getDayOfMonth() >= cut[m - 1] ? (m + 9) % 12 + 1 : (m + 8) % 12 + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String or(String s, String fallback) {
        return s == null ? fallback : s;
    }

    static String str(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : null;
    }

    static String need(JsonObject b, String key) {
        String s = str(b, key);
        if (empty(s)) {
            throw new ApiError(-1010, "Missing " + key);
        }
        return s;
    }

    static int num(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsInt() : 0;
    }

    static double dbl(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsDouble() : 0;
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String envelope(int code, String message, Object data) {
        JsonObject o = obj("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return o.toString();
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        reply(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
