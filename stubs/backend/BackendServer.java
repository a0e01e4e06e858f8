/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on the
 * loopback address that answers the endpoints of business.net.ApiService that the app's jobs
 * call. It keeps its state in memory (members, SMS codes, tokens, bindings) and computes every
 * answer from the requests it has had.
 *
 * Wire format as the app reads it: BaseHR {code, message, data, sign, timestamp}; 200 is success,
 * 401 an expired login, 600 to 603 a blocked account, 201 "bind a phone first". Calls made through
 * ApiHelper.getInstanceSecret() arrive as {key: AES(payload), text: RSA(AES key)}: the server holds
 * the private half of the RSA pair it makes at start and hands the public half to the app through
 * the system property RSA_PROPERTY; ApiHelper finds the server through URL_PROPERTY.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    /** The base URL the app's ApiHelper uses instead of the one written in the code. */
    public static final String URL_PROPERTY = "dance.api.url";
    /** The RSA public key (X.509, Base64) that RSAUtil encrypts the AES key with. */
    public static final String RSA_PROPERTY = "dance.rsa.publicKey";
    /** The AES IV of the app's AESUtil. */
    static final byte[] IV = "A-16-Byte-String".getBytes(StandardCharsets.UTF_8);

    private static volatile BackendServer running;
    /** Requests being answered now, whichever state answers them. */
    private static final java.util.concurrent.atomic.AtomicInteger answering = new java.util.concurrent.atomic.AtomicInteger();

    final HttpServer http;
    final KeyPair rsa;
    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final Map<String, Function<Request, Object>> routes = new HashMap<>();

    /** Members by telephone. */
    public final Map<String, Member> members = new ConcurrentHashMap<>();
    /** The last SMS code "sent" to each telephone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Blocked telephones and the code their login answers (600 banned ... 603). */
    public final Map<String, Integer> blocked = new ConcurrentHashMap<>();
    /** Invite bindings: invited member id -> inviter id. */
    public final Map<String, String> inviteBindings = new ConcurrentHashMap<>();
    /** The page records the app's analytics sent (catalog/userBrowseRecord/bathSave), in order. */
    public final List<JsonObject> browseRecords = Collections.synchronizedList(new ArrayList<>());
    /** Every path asked, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** The newest app version (0: whatever the client has) and the oldest one still allowed. */
    public volatile int latestVersionCode = 0;
    public volatile int limitVersionCode = 0;
    public volatile String latestVersionText = "";
    /** The newest version's package size in MB and its notes, as the update dialog shows them. */
    public volatile String latestAppSize = "";
    public final List<String> latestUpdateNotes = Collections.synchronizedList(new ArrayList<>());
    /** Splash adverts served by catalog/banner/init. */
    public final List<Map<String, Object>> adverts = Collections.synchronizedList(new ArrayList<>());
    /** 1: members may send gifts to entered works. */
    public volatile int openSendGiftStatus = 1;

    int nextMemberId = 10001;

    public static final class Member {
        public String memberId;
        public String telephone;
        public String nickName;
        public String image = "";
        public String openId;
        public String token;
        public String imToken;
        public String registrationId;
        /** M coins, and the gifts in stock: prize id -> count. */
        public int coins;
        public final Map<Integer, Integer> prizes = new ConcurrentHashMap<>();
    }

    /** An answer served as it is (a page, a file) instead of the JSON envelope. */
    public static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: path, query, form fields and the JSON body (decrypted when it came encrypted). */
    public static final class Request {
        public String path;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> form = new HashMap<>();
        public JsonObject json = new JsonObject();
        /** The JSON body as sent, also when it is not an object (a list). */
        public JsonElement jsonBody;
        public String token;
        /** The body as sent, its Content-Type and Authorization headers (uploads read them). */
        public byte[] body;
        public String contentType;
        public String authorization;

        public String param(String name) {
            if (json.has(name) && !json.get(name).isJsonNull()) return json.get(name).getAsString();
            if (form.containsKey(name)) return form.get(name);
            return query.get(name);
        }
    }

    /**
     * Whether a request is being answered now.
     */
    public static boolean answering() {
        return answering.get() > 0;
    }

    /**
     * Starts the server, or gives the running one a fresh state (no members, no records): the
     * address and the RSA pair stay, since the app keeps the services it built for them.
     */
    public static synchronized BackendServer start() throws Exception {
        running = running == null ? new BackendServer(null, null) : new BackendServer(running.http, running.rsa);
        System.setProperty(URL_PROPERTY, running.url());
        System.setProperty(RSA_PROPERTY, Base64.getEncoder().encodeToString(running.rsa.getPublic().getEncoded()));
        return running;
    }

    private BackendServer(HttpServer server, KeyPair keys) throws Exception {
        if (server == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                answering.incrementAndGet();
                try {
                    running.handle(exchange);
                } finally {
                    answering.decrementAndGet();
                }
            });
            server.start();
        }
        rsa = keys;
        http = server;
        registerRoutes();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---------------------------------------------------------------- routes

    void registerRoutes() {
        routes.put("catalog/banner/init", this::init);
        routes.put("catalog/video_category/getVideoLabel", r -> ok(videoLabels()));
        routes.put("auth/sendMessage", this::sendMessage);
        routes.put("auth/upGradeLogin", this::login);
        routes.put("auth/upGradeThirdLogin", this::thirdLogin);
        routes.put("auth/OneClick/upGradeOneClickLogin", this::oneClickLogin);
        routes.put("auth/refreshIsOpen", this::refresh);
        routes.put("auth/upGradeGetCurrentMember", r -> withMember(r, m -> ok(userDomain(m))));
        routes.put("auth/upGradeLogout", r -> withMember(r, m -> {
            m.token = null;
            return ok("");
        }));
        routes.put("auth/cancelAccount", this::cancelAccount);
        routes.put("catalog/shareData/addMemShareMem", r -> withMember(r, m -> {
            // the app sends the inviter from the link's u_id as memberShareDataId
            String inviter = r.param("memberShareDataId");
            if (inviter == null || inviter.isEmpty()) return fail(5000, "缺少邀请人");
            inviteBindings.put(m.memberId, inviter);
            return ok("");
        }));
        routes.put("catalog/member/getMessageListMemberInfo", this::memberInfos);
        registerFeedRoutes();
        registerMomentRoutes();
        registerMineRoutes();
        registerMatchRoutes();
        // further areas keep their routes and state in a file each: <Area>Routes.register(this)
        WebRoutes.register(this);
        HomeRoutes.register(this);
        ActivityRoutes.register(this);
        MsgRoutes.register(this);
        VideoRoutes.register(this);
        CreateRoutes.register(this);
        TeamRoutes.register(this);
        CourseRoutes.register(this);
        MineRoutes.register(this);
    }

    Object init(Request r) {
        int client = parseInt(r.param("versionCode"));
        int isUpdate = client < limitVersionCode ? 2 : client < latestVersionCode ? 1 : 0;
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("versionText", isUpdate == 0 ? r.param("versionText") : latestVersionText);
        update.put("versionCode", Math.max(client, latestVersionCode));
        update.put("isUpdate", isUpdate);
        Map<String, Object> notes = new LinkedHashMap<>();
        notes.put("titleOne", "新版本 " + latestVersionText);
        notes.put("titleTwo", "");
        notes.put("updateInfo", new ArrayList<>(latestUpdateNotes));
        update.put("appUpdateInfo", isUpdate == 0 ? "" : gson.toJson(notes));
        update.put("appSize", isUpdate == 0 ? "" : latestAppSize);
        update.put("url", isUpdate == 0 ? "" : url() + "apk/app-" + latestVersionCode + ".apk");
        update.put("uploadLimitDuration", 300);
        update.put("systemType", r.param("system"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("updateVersionApp", update);
        data.put("bannerImageList", new ArrayList<>(adverts));
        data.put("tabButtonList", new ArrayList<>());
        data.put("afterVideoTime", 0);
        data.put("cacheTime", "0");
        data.put("randomId", UUID.randomUUID().toString());
        data.put("grayTopicStatus", 0);
        data.put("openSendGiftStatus", openSendGiftStatus);
        data.put("sendGiftTitle", "为TA送上礼物");
        return ok(data);
    }

    Map<String, Object> videoLabels() {
        Map<String, Object> labels = new LinkedHashMap<>();
        labels.put("videoCategories", new ArrayList<>());
        labels.put("videoPropers", new ArrayList<>());
        labels.put("mainVideoTypes", new ArrayList<>());
        return labels;
    }

    Object sendMessage(Request r) {
        String telephone = r.param("telephone");
        if (telephone == null || !telephone.matches("1\\d{10}")) return fail(5000, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(telephone, code);
        // The code is printed to standard output and kept in smsCodes, where the app's backend
        // would text it to the phone; a run reads it from one of those two places.
        System.out.println("[backend] SMS code for " + telephone + ": " + code);
        Map<String, Object> hr = ok("发送成功");
        hr.put("message", "发送成功");
        return hr;
    }

    Object login(Request r) {
        String telephone = r.param("telephone");
        String code = r.param("code");
        if (telephone == null || code == null || !code.equals(smsCodes.get(telephone))) {
            return fail(5000, "验证码错误");
        }
        smsCodes.remove(telephone);
        Integer block = blocked.get(telephone);
        if (block != null) return fail(block, "该账号已被限制登录");
        Member member = members.computeIfAbsent(telephone, this::newMember);
        String openId = r.param("openId");
        if (openId != null && !openId.isEmpty()) member.openId = openId;
        return ok(userDomain(signIn(member, r)));
    }

    /**
     * The JVerification stand-in's login token carries the device's number ("jv:" + number, Base64),
     * as the carrier's token tells the real verification server; the member is found or made by it.
     */
    Object oneClickLogin(Request r) {
        String token = r.param("loginToken");
        String telephone = null;
        try {
            String decoded = new String(Base64.getDecoder().decode(token == null ? "" : token), StandardCharsets.UTF_8);
            if (decoded.startsWith("jv:")) telephone = decoded.substring(3);
        } catch (IllegalArgumentException e) {
            // not a token the verification service issued
        }
        if (telephone == null || !telephone.matches("1\\d{10}")) return fail(5002, "一键登录失败，请其他方式登录");
        Integer block = blocked.get(telephone);
        if (block != null) return fail(block, "该账号已被限制登录");
        return ok(userDomain(signIn(members.computeIfAbsent(telephone, this::newMember), r)));
    }

    Object thirdLogin(Request r) {
        String openId = r.param("openId");
        if (openId == null || openId.isEmpty()) return fail(5000, "授权失败");
        for (Member member : members.values()) {
            if (openId.equals(member.openId)) {
                Integer block = blocked.get(member.telephone);
                if (block != null) return fail(block, "该账号已被限制登录");
                return ok(userDomain(signIn(member, r)));
            }
        }
        Map<String, Object> hr = envelope(201, "请绑定手机号");
        hr.put("data", openId);
        return hr;
    }

    /** The app keeps sending the token it holds, so a refresh renews the session without a new token. */
    Object refresh(Request r) {
        return withMember(r, m -> {
            String registrationId = r.param("registrationId");
            if (registrationId != null) m.registrationId = registrationId;
            return ok(userDomain(m));
        });
    }

    Object cancelAccount(Request r) {
        return withMember(r, m -> {
            if (!m.memberId.equals(r.param("memberId"))) return fail(5000, "账号不符");
            String code = r.param("code");
            if (code == null || !code.equals(smsCodes.get(m.telephone))) return fail(5000, "验证码错误");
            smsCodes.remove(m.telephone);
            members.remove(m.telephone);
            return ok("");
        });
    }

    Object memberInfos(Request r) {
        List<Map<String, Object>> infos = new ArrayList<>();
        if (r.json.has("memberIds") && r.json.get("memberIds").isJsonArray()) {
            for (JsonElement id : r.json.getAsJsonArray("memberIds")) {
                Member m = byId(id.getAsString());
                if (m == null) continue;
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("memberId", parseInt(m.memberId));
                info.put("nickName", m.nickName);
                info.put("image", m.image);
                info.put("isFocus", 0);
                infos.add(info);
            }
        }
        return ok(infos);
    }

    // ---------------------------------------------------------------- feeds: moments, banners, courses

    /** Moments in the order they were posted; the feed lists them newest first. */
    public final List<Moment> moments = Collections.synchronizedList(new ArrayList<>());
    /** Banner images (BannerDomain fields: bannerId = the slot, image, route, openType, ...). */
    public final List<Map<String, Object>> banners = Collections.synchronizedList(new ArrayList<>());
    /** Courses of the course home, grouped there by category. */
    public final List<Course> courses = Collections.synchronizedList(new ArrayList<>());
    /** The course categories each member picked (member id -> dictValues). */
    public final Map<String, List<String>> courseTags = new ConcurrentHashMap<>();
    /** Floating entries by page name ({image, routeUrl}); a page without one gets no data. */
    public final Map<String, Map<String, Object>> floatWindows = new ConcurrentHashMap<>();

    static final java.time.format.DateTimeFormatter TIME =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    int nextMomentId = 1;
    private long nextCourseId = 1;

    public static final class Moment {
        public int momentId;
        public Member author;
        public String text;
        public String createTime;
        public int playTimes;
        /** 1 text, 2 images, 3 video; the topic and team it was posted to (0 and "": none). */
        public int type = 1;
        public int topicId;
        public String topicTitle = "";
        public String teamId = "";
        /** The place it was posted from (LocationListResp.DataBean as JSON), "" for none. */
        public String location = "";
        /** What a post beyond text carried (image, video, topicModel, teamId), merged into its MomentBean. */
        public final Map<String, Object> parts = new LinkedHashMap<>();
    }

    public static final class Course {
        public long courseId;
        public String category;
        public String title;
        public String detail = "";
        public int contentCount;
    }

    /** A text moment posted now by the member with this telephone (made a member if new). */
    public synchronized Moment addMoment(String telephone, String text) {
        Moment m = new Moment();
        m.momentId = nextMomentId++;
        m.author = members.computeIfAbsent(telephone, this::newMember);
        m.text = text;
        m.createTime = java.time.LocalDateTime.now().format(TIME);
        moments.add(m);
        return m;
    }

    /** A banner image in a slot (5: the 最新 feed, 6: the course home); a tap opens route the openType way. */
    public Map<String, Object> addBanner(int bannerId, int openType, String route) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("bannerId", bannerId);
        b.put("bannerImageId", banners.size() + 1);
        b.put("image", "");
        b.put("openType", openType);
        b.put("route", route);
        banners.add(b);
        return b;
    }

    public synchronized Course addCourse(String category, String title, int lessons) {
        Course c = new Course();
        c.courseId = nextCourseId++;
        c.category = category;
        c.title = title;
        c.contentCount = lessons;
        courses.add(c);
        return c;
    }

    void registerFeedRoutes() {
        routes.put("catalog/moment/momentList", this::momentList);
        routes.put("catalog/moment/newMessage", this::newMoments);
        routes.put("catalog/banner/getBannerImageListByBannerId", this::bannerImages);
        routes.put("catalog/product/updatePlayTimes", this::updatePlayTimes);
        routes.put("catalog/floatWindow/getDynamicFloatWindow", r -> ok(floatWindows.get(String.valueOf(r.param("pageName")))));
        routes.put("course/course/courseInit", this::courseInit);
        routes.put("course/course/chooseTags", r -> withMember(r, m -> {
            List<String> tags = new ArrayList<>();
            for (String tag : String.valueOf(r.param("courseTags")).split(",")) {
                if (!tag.trim().isEmpty()) tags.add(tag.trim());
            }
            courseTags.put(m.memberId, tags);
            return ok("");
        }));
        routes.put("course/course/getMemberCourseList", this::memberCourseList);
        routes.put("course/course/getCourseClassList", r -> {
            List<Map<String, Object>> categories = new ArrayList<>();
            for (String category : coursesByCategory().keySet()) categories.add(courseCategory(category));
            return ok(categories);
        });
    }

    /**
     * Newest first: the moments posted at or before createTime (the time the client's list was
     * loaded at), or with newer set, the ones posted since.
     */
    List<Moment> momentsUntil(String createTime, boolean newer) {
        List<Moment> found = new ArrayList<>();
        synchronized (moments) {
            for (Moment m : moments) {
                boolean isNewer = createTime != null && m.createTime.compareTo(createTime) > 0;
                if (isNewer == newer) found.add(0, m);
            }
        }
        return found;
    }

    Object momentList(Request r) {
        List<Moment> all = momentsUntil(r.param("createTime"), false);
        all.removeIf(m -> !inFeed(r, m));
        int size = Math.max(1, parseInt(r.param("pageSize")));
        int from = Math.max(0, parseInt(r.param("pageNum")) - 1) * size;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Moment m : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            rows.add(momentBean(m, byToken(r.token)));
        }
        return ok(page(rows, all.size()));
    }

    Object newMoments(Request r) {
        List<Moment> found = momentsUntil(r.param("createTime"), true);
        found.removeIf(m -> !inFeed(r, m));
        return ok(found.size());
    }

    /** The works a client has shown: each one's play count goes up. */
    Object updatePlayTimes(Request r) {
        if (r.json.has("productionItems") && r.json.get("productionItems").isJsonArray()) {
            for (JsonElement item : r.json.getAsJsonArray("productionItems")) {
                int id = item.getAsJsonObject().get("productId").getAsInt();
                synchronized (moments) {
                    for (Moment m : moments) if (m.momentId == id) m.playTimes++;
                }
            }
        }
        return ok("");
    }

    Map<String, Object> momentBean(Moment m) {
        int authorId = parseInt(m.author.memberId);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("memberId", authorId);
        member.put("nickName", m.author.nickName);
        member.put("image", m.author.image);
        member.put("isFocus", 0);
        Map<String, Object> text = new LinkedHashMap<>();
        text.put("textId", m.momentId);
        text.put("textCont", m.text);
        text.put("memberId", authorId);
        text.put("createTime", m.createTime);
        text.put("isLike", 0);
        text.put("isCollect", 0);
        text.put("topicId", m.topicId);
        text.put("topicTitle", m.topicTitle);
        text.put("location", m.location);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("momentId", m.momentId);
        bean.put("productId", m.momentId);
        bean.put("dynamicId", m.momentId);
        bean.put("type", m.type);
        bean.put("dynamicType", 1); // a moment; 2 is a match work
        bean.put("topicId", m.topicId);
        bean.put("memberId", authorId);
        bean.put("createTime", m.createTime);
        bean.put("member", member);
        bean.put("text", text);
        bean.putAll(m.parts);
        return bean;
    }

    Object bannerImages(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (banners) {
            for (Map<String, Object> b : banners) {
                if (String.valueOf(b.get("bannerId")).equals(r.param("bannerId"))) rows.add(b);
            }
        }
        return ok(page(rows, rows.size()));
    }

    /** The categories that have courses, in the order they first appear. */
    Map<String, List<Course>> coursesByCategory() {
        Map<String, List<Course>> byCategory = new LinkedHashMap<>();
        synchronized (courses) {
            for (Course c : courses) byCategory.computeIfAbsent(c.category, k -> new ArrayList<>()).add(c);
        }
        return byCategory;
    }

    Map<String, Object> courseCategory(String name) {
        Map<String, Object> dict = new LinkedHashMap<>();
        dict.put("dictType", "TAG");
        dict.put("dictNick", name);
        dict.put("dictLabel", name);
        dict.put("dictValue", name);
        return dict;
    }

    /** firstGo: a member who has not picked course categories yet; a guest sees every course. */
    Object courseInit(Request r) {
        Member m = byToken(r.token);
        List<String> chosen = m == null ? null : courseTags.get(m.memberId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String category : coursesByCategory().keySet()) rows.add(courseCategory(category));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("firstGo", m != null && chosen == null);
        data.put("rows", rows);
        data.put("choseTags", chosen == null ? new ArrayList<>() : chosen);
        return ok(data);
    }

    /** The course home: each category (the member's picks, or all) with its courses. */
    Object memberCourseList(Request r) {
        Member m = byToken(r.token);
        List<String> chosen = m == null ? null : courseTags.get(m.memberId);
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Map.Entry<String, List<Course>> e : coursesByCategory().entrySet()) {
            if (chosen != null && !chosen.isEmpty() && !chosen.contains(e.getKey())) continue;
            Map<String, Object> section = courseCategory(e.getKey());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Course c : e.getValue()) list.add(courseBean(c));
            section.put("courseList", list);
            sections.add(section);
        }
        return ok(sections);
    }

    /** CourseDomain: every field is read as non-null by the app, so each one is sent. */
    Map<String, Object> courseBean(Course c) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("courseId", c.courseId);
        bean.put("classType", c.category);
        bean.put("title", c.title);
        bean.put("img", "");
        bean.put("remark", "");
        bean.put("detail", c.detail);
        bean.put("contentCount", c.contentCount);
        bean.put("content", "");
        bean.put("finish", 0);
        bean.put("courseContentId", 0);
        bean.put("reserveStatus", 0);
        bean.put("liveRoomBeginTime", "");
        bean.put("liveRoomStatus", 0);
        bean.put("reserveNum", 0);
        bean.put("watchNum", 0);
        bean.put("liveRoomId", 0);
        bean.put("price", "");
        bean.put("coverImgUrl", "");
        bean.put("appLiveRouter", "");
        bean.put("wxLiveRouter", "");
        bean.put("groupImgUrl", "");
        return bean;
    }

    /** BaseDataList: {rows, total}. */
    static Map<String, Object> page(List<?> rows, int total) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("rows", rows);
        list.put("total", total);
        return list;
    }

    // ---------------------------------------------------------------- moments: likes, details, comments, posting, following

    /** Who liked each moment: moment id -> member ids. */
    public final Map<Integer, java.util.Set<String>> momentLikes = new ConcurrentHashMap<>();
    /** Comments on moments, in the order they were written. */
    public final List<Comment> comments = Collections.synchronizedList(new ArrayList<>());

    int nextCommentId = 1;

    public static final class Comment {
        public int commentId;
        public int momentId;
        /** 0 for a comment on the moment, else the comment it answers. */
        public int parentId;
        public Member author;
        public String text;
        public String createTime;
        public long createdAt;
    }

    void registerMomentRoutes() {
        routes.put("catalog/video_like/addVideoLikeVersionTwo", r -> like(r, true));
        routes.put("catalog/video_like/delVideoLikeVersionTwo", r -> like(r, false));
        routes.put("catalog/moment/getMomentByProId", r -> {
            Moment m = momentById(parseInt(r.param("productId")));
            return m == null ? fail(5000, "动态不存在或已删除") : ok(momentBean(m, byToken(r.token)));
        });
        routes.put("catalog/video_comment/getNewVideoCommentsAndReplyCount", this::commentList);
        routes.put("catalog/video_comment/addVideoComment", r -> withMember(r, m -> addComment(r, m)));
        routes.put("catalog/moment/recommendFriend", r -> withMember(r, m -> recommendFriends(r, m)));
    }

    boolean isFollowing(Member who, Member whom) {
        return who != null && focusOf(who.memberId, whom.memberId) != null;
    }

    /** The 关注 page (pageType 1) holds the moments of members the viewer follows; other pages hold all. */
    boolean inFeed(Request r, Moment m) {
        if (r.param("topicId") != null && parseInt(r.param("topicId")) != m.topicId) return false;
        return !"1".equals(r.param("pageType")) || isFollowing(byToken(r.token), m.author);
    }

    Moment momentById(int momentId) {
        synchronized (moments) {
            for (Moment m : moments) if (m.momentId == momentId) return m;
        }
        return null;
    }

    List<Comment> commentsOn(int momentId, int parentId) {
        List<Comment> found = new ArrayList<>();
        synchronized (comments) {
            for (Comment c : comments) if (c.momentId == momentId && c.parentId == parentId) found.add(c);
        }
        return found;
    }

    /** MomentBean as the viewer sees it: likes, comment count and whether they follow the author. */
    Map<String, Object> momentBean(Moment m, Member viewer) {
        Map<String, Object> bean = momentBean(m);
        java.util.Set<String> likes = momentLikes.getOrDefault(m.momentId, Collections.emptySet());
        @SuppressWarnings("unchecked") Map<String, Object> text = (Map<String, Object>) bean.get("text");
        text.put("textLikeCount", likes.size());
        text.put("isLike", viewer != null && likes.contains(viewer.memberId) ? 1 : 0);
        int count = 0;
        synchronized (comments) {
            for (Comment c : comments) if (c.momentId == m.momentId) count++;
        }
        text.put("textCommentCount", count);
        @SuppressWarnings("unchecked") Map<String, Object> member = (Map<String, Object>) bean.get("member");
        member.put("isFocus", isFollowing(viewer, m.author) ? 1 : 0);
        return bean;
    }

    Object like(Request r, boolean add) {
        return withMember(r, viewer -> {
            Moment m = momentById(parseInt(r.param("productId")));
            if (m == null) return fail(5000, "动态不存在或已删除");
            java.util.Set<String> likes = momentLikes.computeIfAbsent(m.momentId, k -> ConcurrentHashMap.newKeySet());
            if (add ? !likes.add(viewer.memberId) : !likes.remove(viewer.memberId)) {
                return fail(5000, add ? "已经点过赞了" : "还没有点赞");
            }
            return ok("");
        });
    }

    /** CommentBean: a first-level comment carries the count of its answers. */
    Map<String, Object> commentBean(Comment c) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("videoCommentId", c.commentId);
        bean.put("parentId", c.parentId);
        bean.put("memberId", parseInt(c.author.memberId));
        bean.put("nickName", c.author.nickName);
        bean.put("image", c.author.image);
        bean.put("text", c.text);
        bean.put("createTime", c.createTime);
        bean.put("videoCommentCount", c.parentId == 0 ? commentsOn(c.momentId, c.commentId).size() : 0);
        return bean;
    }

    /** One page of a moment's first-level comments, newest first, as they stood when the page was opened. */
    Object commentList(Request r) {
        long entry = Long.parseLong(r.param("pageEntryTime") == null ? "0" : r.param("pageEntryTime"));
        List<Comment> all = commentsOn(parseInt(r.param("videoId")), 0);
        all.removeIf(c -> entry > 0 && c.createdAt > entry);
        Collections.reverse(all);
        int size = Math.max(1, parseInt(r.param("pageSize")));
        int from = Math.max(0, parseInt(r.param("pageNum")) - 1) * size;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment c : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            rows.add(commentBean(c));
        }
        return ok(page(rows, all.size()));
    }

    /** AddCommentResp: the comment as stored, for the client to put at the head of its list. */
    Object addComment(Request r, Member author) {
        String text = r.param("text");
        if (text == null || text.trim().isEmpty()) return fail(5000, "评论内容不能为空");
        Moment m = momentById(parseInt(r.param("videoId")));
        if (m == null) return fail(5000, "动态不存在或已删除");
        return ok(commentBean(addComment(author.telephone, m.momentId, parseInt(r.param("parentId")), text)));
    }

    /** A comment written now by the member with this telephone (made a member if new). */
    public synchronized Comment addComment(String telephone, int momentId, int parentId, String text) {
        Comment c = new Comment();
        c.commentId = nextCommentId++;
        c.momentId = momentId;
        c.parentId = parentId;
        c.author = members.computeIfAbsent(telephone, this::newMember);
        c.text = text;
        c.createdAt = System.currentTimeMillis();
        c.createTime = java.time.LocalDateTime.now().format(TIME);
        comments.add(c);
        return c;
    }

    /** Members the viewer does not follow yet, newest first, a page at a time (FriendRecommendResp.DataBean). */
    Object recommendFriends(Request r, Member viewer) {
        List<Member> others = new ArrayList<>();
        for (Member m : members.values()) {
            if (!m.memberId.equals(viewer.memberId) && !isFollowing(viewer, m)) others.add(m);
        }
        others.sort((a, b) -> Integer.compare(parseInt(b.memberId), parseInt(a.memberId)));
        int size = Math.max(1, parseInt(r.param("pageSize")));
        int from = Math.max(0, parseInt(r.param("pageNum")) - 1) * size;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Member m : others.subList(Math.min(from, others.size()), Math.min(from + size, others.size()))) {
            Map<String, Object> friend = new LinkedHashMap<>();
            friend.put("memberId", parseInt(m.memberId));
            friend.put("nickName", m.nickName);
            friend.put("image", m.image);
            friend.put("isFocus", 0);
            rows.add(friend);
        }
        return ok(rows);
    }

    // ---------------------------------------------------------------- mine and messages: profile, follows, fans, IM notes

    /** Follows in the order they were made: member -> another member (focusType 1). */
    public final List<Focus> focuses = Collections.synchronizedList(new ArrayList<>());
    /** What a member filled in beyond the nickname (auth/upGradeUpdateMember): member id -> field -> value. */
    public final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
    /** First messages of chats the app reported (catalog/imMessage/saveMemberFirstSendMsg), as sent. */
    public final List<Map<String, String>> firstMessages = Collections.synchronizedList(new ArrayList<>());
    int nextFocusId = 1;

    public static final class Focus {
        public int focusId;
        public String memberId;
        public String objectId;
        public String createTime;
        /** Whether the followed member has seen the fan notice. */
        public volatile boolean read;
    }

    /** The member follows another member, as catalog/member_focus/addFocus records it. */
    public synchronized Focus follow(Member from, Member to) {
        Focus f = focusOf(from.memberId, to.memberId);
        if (f != null) return f;
        f = new Focus();
        f.focusId = nextFocusId++;
        f.memberId = from.memberId;
        f.objectId = to.memberId;
        f.createTime = java.time.LocalDateTime.now().format(TIME);
        focuses.add(f);
        return f;
    }

    public Focus focusOf(String memberId, String objectId) {
        synchronized (focuses) {
            for (Focus f : focuses) if (f.memberId.equals(memberId) && f.objectId.equals(objectId)) return f;
        }
        return null;
    }

    /** Newest first: follows made by the member (byMember) or of the member. */
    List<Focus> focusesOf(String memberId, boolean byMember) {
        List<Focus> found = new ArrayList<>();
        synchronized (focuses) {
            for (Focus f : focuses) if ((byMember ? f.memberId : f.objectId).equals(memberId)) found.add(0, f);
        }
        return found;
    }

    void registerMineRoutes() {
        routes.put("catalog/member/selectMemberById", this::selectMember);
        routes.put("catalog/member/getMemberLikeFocusById", r -> {
            Member m = byId(r.param("memberId"));
            return m == null ? fail(5000, "用户不存在") : ok(counts(m));
        });
        // nobody here has been made a work-guiding teacher: data 0
        routes.put("catalog/matchGroup/isProductTeacher", r -> withMember(r, m -> ok(0)));
        routes.put("catalog/product/dynamicPage", this::dynamicPage);
        // no certificates are issued here
        routes.put("member/ceritificate/getCeritificateList", r -> ok(page(new ArrayList<>(), 0)));
        routes.put("catalog/member_focus/addFocus", this::addFocus);
        routes.put("catalog/member_focus/getFocusMembers", r -> withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Focus f : focusesOf(m.memberId, true)) {
                Member o = byId(f.objectId);
                if (o == null) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("objectId", parseInt(o.memberId));
                bean.put("memberId", parseInt(o.memberId));
                bean.put("memberFocusId", f.focusId);
                bean.put("nickName", o.nickName);
                bean.put("image", o.image);
                rows.add(bean);
            }
            return ok(paged(rows, r));
        }));
        routes.put("catalog/member_focus/getFocusTeams", r -> withMember(r, m -> ok(page(new ArrayList<>(), 0))));
        routes.put("catalog/user_message/getUserFocusMessListsByMemberId", this::fans);
        // the fans screen marks the member's fan notices read
        routes.put("catalog/user_message/editFocusUnreadedById", r -> withMember(r, m -> {
            for (Focus f : focusesOf(m.memberId, false)) f.read = true;
            return ok("");
        }));
        routes.put("catalog/user_message/getUnreadedNumById", r -> withMember(r, m -> {
            int unread = 0;
            for (Focus f : focusesOf(m.memberId, false)) if (!f.read) unread++;
            unread += MsgRoutes.unreadNotices(this, m);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("unReadNum", unread);
            return ok(data);
        }));
        routes.put("catalog/imMessage/saveMemberFirstSendMsg", r -> withMember(r, m -> {
            Map<String, String> sent = new LinkedHashMap<>();
            for (String key : r.json.keySet()) sent.put(key, r.param(key));
            firstMessages.add(sent);
            return ok("");
        }));
        routes.put("auth/getWholeCurrentMember", r -> withMember(r, m -> ok(wholeMember(m))));
        routes.put("auth/upGradeUpdateMember", this::updateMember);
    }

    Object selectMember(Request r) {
        Member o = byId(r.param("memberId"));
        if (o == null) return fail(5000, "用户不存在");
        Member me = byToken(r.token);
        Map<String, Object> data = counts(o);
        data.put("memberId", parseInt(o.memberId));
        data.put("nickName", o.nickName);
        data.put("image", o.image);
        data.put("blackList", 0);
        data.put("isSendImMsg", me != null && MsgRoutes.sentFirst(this, me, o) ? 1 : 0);
        Focus f = me == null ? null : focusOf(me.memberId, o.memberId);
        if (f != null) {
            Map<String, Object> focus = new LinkedHashMap<>();
            focus.put("memberFocusId", f.focusId);
            data.put("memberFocus", focus);
        }
        return ok(data);
    }

    /** MemberLikesFansDomain: likes of the member's moments are not kept. */
    Map<String, Object> counts(Member m) {
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("memberFocusCount", focusesOf(m.memberId, true).size());
        counts.put("memberFansCount", focusesOf(m.memberId, false).size());
        int likes = 0;
        synchronized (moments) {
            for (Moment moment : moments) {
                if (moment.author == m) likes += momentLikes.getOrDefault(moment.momentId, Collections.emptySet()).size();
            }
        }
        counts.put("memberFansLike", likes);
        counts.put("memberTeamCount", TeamRoutes.teamCount(m));
        return counts;
    }

    Object dynamicPage(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Moment m : momentsUntil(null, false)) {
            if (m.author.memberId.equals(r.param("memberId"))) rows.add(momentBean(m));
        }
        return ok(paged(rows, r));
    }

    Object addFocus(Request r) {
        return withMember(r, m -> {
            if (!"1".equals(r.param("focusType"))) return fail(5000, "暂不支持关注该类型");
            Member o = byId(r.param("objectId"));
            if (o == null) return fail(5000, "用户不存在");
            if (o == m) return fail(5000, "不能关注自己");
            return ok(follow(m, o).focusId);
        });
    }

    /** The member's fans (FansInfoDomain), newest first. */
    Object fans(Request r) {
        return withMember(r, m -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Focus f : focusesOf(m.memberId, false)) {
                Member fan = byId(f.memberId);
                if (fan == null) continue;
                Focus back = focusOf(m.memberId, fan.memberId);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("videoLikeId", "");
                bean.put("videoId", "");
                bean.put("focusMemberId", fan.memberId);
                bean.put("teamId", "");
                bean.put("createTime", f.createTime);
                bean.put("updateTime", f.createTime);
                bean.put("isRead", f.read ? 1 : 0);
                bean.put("memberFocusId", String.valueOf(f.focusId));
                bean.put("nickName", fan.nickName);
                bean.put("status", "0");
                bean.put("image", fan.image);
                bean.put("videoCoverUrl", "");
                bean.put("coverUrl", "");
                bean.put("focusEach", back == null ? null : String.valueOf(back.focusId));
                rows.add(bean);
            }
            return ok(paged(rows, r));
        });
    }

    /** UserDomain with what the member filled in. */
    Map<String, Object> wholeMember(Member m) {
        Map<String, Object> user = userDomain(m);
        Map<String, String> profile = profiles.getOrDefault(m.memberId, Collections.emptyMap());
        user.put("name", profile.getOrDefault("name", ""));
        user.put("idCard", profile.getOrDefault("idCard", ""));
        user.put("sex", parseInt(profile.get("sex")));
        user.putAll(counts(m));
        return user;
    }

    Object updateMember(Request r) {
        return withMember(r, m -> {
            String nickName = r.param("nickName");
            if (nickName != null && !nickName.trim().isEmpty()) m.nickName = nickName.trim();
            Map<String, String> profile = profiles.computeIfAbsent(m.memberId, k -> new ConcurrentHashMap<>());
            for (String key : new String[] {"name", "idCard", "sex"}) {
                String value = r.param(key);
                if (value != null) profile.put(key, value);
            }
            return ok(wholeMember(m));
        });
    }

    // ---------------------------------------------------------------- matches (activities), entered works, votes

    /** Matches in the order they were added; status 0 not started, 1 running, -1 ended. */
    public final List<Match> matches = Collections.synchronizedList(new ArrayList<>());
    /** Votes on the works entered in a match. */
    public final List<Vote> votes = Collections.synchronizedList(new ArrayList<>());
    int nextMatchId = 1;
    int nextProductId = 5001;
    int nextVoteId = 1;

    public static final class Match {
        public int matchId;
        public String name;
        public String introduce = "";
        public String aliasName;
        public String startDate;
        public String endDate;
        public int status;
        /** 1: a tap opens the sign-up details page. */
        public int category = 1;
        /** The activity this one is a child of (0: none). */
        public int parentId;
        public final List<Entry> entries = Collections.synchronizedList(new ArrayList<>());
    }

    /** A work entered in a match (an image work: productType 2). */
    public static final class Entry {
        public int productId;
        public Match match;
        public Member member;
        public String title;
        public String createTime;
        public int votes;
        public final List<ActivityRoutes.Gift> gifts = Collections.synchronizedList(new ArrayList<>());
        /** The category entered in (-1: the activity has none), and the judges' remarks on the work. */
        public int videoCategoryId = -1;
        /** The turn the work was entered in (the activity's turn running then; 0: none). */
        public int matchTurnsId;
        /** The work's images as the app sent them (ReqImgJsonBean list). */
        public String imageJson = "[]";
        public final List<ActivityRoutes.Score> scores = Collections.synchronizedList(new ArrayList<>());
    }

    public static final class Vote {
        public int voteId;
        public Match match;
        public String voteName;
        /** The votes each member may cast. */
        public int limitNum;
        /** Votes cast: member id -> count. */
        public final Map<String, Integer> cast = new ConcurrentHashMap<>();
    }

    public synchronized Match addMatch(String name, int status) {
        Match m = new Match();
        m.matchId = nextMatchId++;
        m.name = name;
        m.aliasName = name + "作品";
        m.status = status;
        java.time.LocalDate today = java.time.LocalDate.now();
        m.startDate = (status == 0 ? today.plusDays(7) : today.minusDays(30)).toString();
        m.endDate = (status == -1 ? today.minusDays(1) : today.plusDays(30)).toString();
        matches.add(m);
        return m;
    }

    /** A work entered in the match by the member with this telephone (made a member if new). */
    public synchronized Entry enter(Match match, String telephone, String title) {
        Entry e = new Entry();
        e.productId = nextProductId++;
        e.match = match;
        e.member = members.computeIfAbsent(telephone, this::newMember);
        e.title = title;
        e.createTime = java.time.LocalDateTime.now().format(TIME);
        e.matchTurnsId = ActivityRoutes.runningTurnId(match);
        match.entries.add(e);
        return e;
    }

    public synchronized Vote addVote(Match match, String name, int limitNum) {
        Vote v = new Vote();
        v.voteId = nextVoteId++;
        v.match = match;
        v.voteName = name;
        v.limitNum = limitNum;
        votes.add(v);
        return v;
    }

    void registerMatchRoutes() {
        // newest first; type 1: the hot (running and coming) activities; type 2: the past ones
        routes.put("catalog/matchGroup/hotActivityInfo", r -> {
            boolean past = "2".equals(r.param("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (matches) {
                for (Match m : matches) if ((m.status == -1) == past && m.parentId == 0) rows.add(0, matchBean(m));
            }
            return ok(paged(rows, r));
        });
        // the activity center's tabs: one per running top-level activity (a child one is listed under its parent),
        // newest first, its value the match id
        routes.put("catalog/video_category/getVideoLabelByDictType", r -> {
            List<Map<String, Object>> dicts = new ArrayList<>();
            if ("ACTIVITY_SHOW_INDEX".equals(r.param("dictType"))) {
                synchronized (matches) {
                    for (Match m : matches) {
                        if (m.status != 1 || m.parentId != 0) continue;
                        Map<String, Object> dict = new LinkedHashMap<>();
                        dict.put("dictLabel", m.name);
                        dict.put("dictValue", String.valueOf(m.matchId));
                        dicts.add(0, dict);
                    }
                }
            }
            return ok(dicts);
        });
        routes.put("catalog/matchGroup/activityProWithAdvert", this::matchWorks);
        routes.put("catalog/matchGroup/activityPro", this::matchWorks);
        routes.put("catalog/matchGroup/soleActPageParam", r -> {
            Match m = matchById(r.param("matchId"));
            if (m == null) return fail(5000, "活动不存在");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("aliasName", m.aliasName);
            data.put("matchTurns", new ArrayList<>());
            data.put("videoCategory", new ArrayList<>());
            return ok(data);
        });
        routes.put("catalog/vote/getVoteList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (votes) {
                for (Vote v : votes) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("voteId", String.valueOf(v.voteId));
                    bean.put("voteName", v.voteName);
                    bean.put("voteImage", "");
                    bean.put("limitNum", v.limitNum);
                    bean.put("status", v.match.status);
                    bean.put("startDate", v.match.startDate);
                    bean.put("endDate", v.match.endDate);
                    rows.add(0, bean); // newest first
                }
            }
            return ok(paged(rows, r));
        });
        routes.put("catalog/vote/getVoteDetail", r -> {
            Vote v = voteById(r.param("voteId"));
            if (v == null) return fail(5000, "投票不存在");
            Map<String, Object> vote = new LinkedHashMap<>();
            vote.put("voteName", v.voteName);
            vote.put("voteImage", "");
            vote.put("voteCopyText", v.match.introduce);
            vote.put("limitNum", v.limitNum);
            vote.put("matchId", v.match.matchId);
            vote.put("voteId", v.voteId);
            vote.put("startDate", v.match.startDate);
            vote.put("endDate", v.match.endDate);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("vote", vote);
            data.put("voteVideoCount", v.match.entries.size());
            data.put("voteTotalNum", v.cast.values().stream().mapToInt(Integer::intValue).sum());
            data.put("remainingVote", remainingVotes(v, byToken(r.token)));
            return ok(data);
        });
        // sort 0: in entry order; 1: the ranking, most votes first
        routes.put("catalog/vote/getVoteProductListByVoteId", r -> {
            Vote v = voteById(r.param("voteId"));
            if (v == null) return fail(5000, "投票不存在");
            String search = r.param("searchValue");
            List<Entry> entries = new ArrayList<>();
            synchronized (v.match.entries) {
                for (Entry e : v.match.entries) {
                    if (search == null || search.isEmpty() || e.title.contains(search)
                            || String.valueOf(e.productId).equals(search)) entries.add(e);
                }
            }
            if ("1".equals(r.param("sort"))) entries.sort((a, b) -> b.votes - a.votes);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) rows.add(voteProductBean(v, entries.get(i), i + 1));
            return ok(paged(rows, r));
        });
        // the secret channel: one vote of the member's allowance for a work
        routes.put("catalog/vote/addMemberVoteVtpt", r -> withMember(r, m -> {
            Vote v = voteById(r.param("voteId"));
            Entry e = v == null ? null : entryById(v.match, r.param("voteVideoId"));
            if (e == null) return fail(5000, "作品不存在");
            if (v.match.status != 1) return fail(5000, "投票已结束");
            synchronized (v) {
                int left = remainingVotes(v, m);
                if (left <= 0) return fail(5000, "您的票数已用完");
                v.cast.merge(m.memberId, 1, Integer::sum);
                e.votes++;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("surplusVote", left - 1);
                data.put("voteNum", e.votes);
                Map<String, Object> hr = ok(data);
                hr.put("message", "投票成功，还剩" + (left - 1) + "票");
                return hr;
            }
        }));
        // sign-up: what a member may enter (judgeJoin), the upload of a work's images, the entry itself
        routes.put("catalog/matchGroup/judgeJoin", r -> withMember(r, m -> {
            Match match = matchById(r.param("matchId"));
            if (match == null) return fail(5000, "活动不存在");
            if (match.status != 1) return fail(5000, match.status == 0 ? "活动未开始" : "活动已结束");
            int mine = 0;
            synchronized (match.entries) {
                for (Entry e : match.entries) if (e.member == m) mine++;
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("videoCategoryId", -1); // the activity has no categories to pick from
            category.put("categoryName", match.name);
            category.put("joinType", 0); // a personal entry
            category.put("productType", 0); // images or a video
            category.put("requirement", "上传作品图片或视频");
            category.put("mark", mine);
            // ExtraParamBean: no template group, no limit on the number of works (limitWorkNum 0)
            category.put("extraParam", "{\"templateGroupId\":\"\",\"limitWorkNum\":0,\"uploadLimitDuration\":300}");
            List<Map<String, Object>> categories = new ArrayList<>();
            categories.add(category);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("matchTurnsId", 0);
            data.put("turnsId", 0);
            data.put("categories", categories);
            return ok(data);
        }));
        routes.put("catalog/matchGroup/applyActivity", r -> withMember(r, m -> {
            Match match = matchById(r.param("matchId"));
            if (match == null) return fail(5000, "活动不存在");
            if (match.status != 1) return fail(5000, "活动不在报名中");
            JsonObject work = r.json.has("image") ? r.json.getAsJsonObject("image")
                    : r.json.has("video") ? r.json.getAsJsonObject("video") : new JsonObject();
            String title = work.has("imageCont") ? work.get("imageCont").getAsString()
                    : work.has("videoTitle") ? work.get("videoTitle").getAsString() : "";
            if (title.isEmpty()) return fail(5000, "请输入作品名称");
            Entry e = enter(match, m.telephone, title);
            if (r.param("videoCategoryId") != null) e.videoCategoryId = parseInt(r.param("videoCategoryId"));
            return ok(matchProductBean(e));
        }));
    }

    Match matchById(String id) {
        synchronized (matches) {
            for (Match m : matches) if (String.valueOf(m.matchId).equals(id)) return m;
        }
        return null;
    }

    Vote voteById(String id) {
        synchronized (votes) {
            for (Vote v : votes) if (String.valueOf(v.voteId).equals(id)) return v;
        }
        return null;
    }

    static Entry entryById(Match match, String productId) {
        synchronized (match.entries) {
            for (Entry e : match.entries) if (String.valueOf(e.productId).equals(productId)) return e;
        }
        return null;
    }

    static int remainingVotes(Vote v, Member m) {
        return m == null ? 0 : Math.max(0, v.limitNum - v.cast.getOrDefault(m.memberId, 0));
    }

    /** One page ({rows, total}) of the rows, by the request's pageNum and pageSize. */
    static Map<String, Object> paged(List<Map<String, Object>> rows, Request r) {
        int size = parseInt(r.param("pageSize"));
        if (size <= 0) size = 20;
        int from = Math.max(0, parseInt(r.param("pageNum")) - 1) * size;
        return page(new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))), rows.size());
    }

    /** MatchBean. */
    static Map<String, Object> matchBean(Match m) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("matchId", m.matchId);
        bean.put("name", m.name);
        bean.put("image", "");
        bean.put("introduce", m.introduce);
        bean.put("startDate", m.startDate);
        bean.put("endDate", m.endDate);
        bean.put("joinPeopleCount", m.entries.size());
        bean.put("status", m.status);
        bean.put("category", m.category);
        return bean;
    }

    /** The works entered in a match, newest first (MatchProductBean, image works). */
    Object matchWorks(Request r) {
        Match match = matchById(r.param("matchId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (match != null) {
            synchronized (match.entries) {
                for (Entry e : match.entries) rows.add(0, matchProductBean(e));
            }
        }
        return ok(paged(rows, r));
    }

    Map<String, Object> matchProductBean(Entry e) {
        int authorId = parseInt(e.member.memberId);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("memberId", authorId);
        member.put("nickName", e.member.nickName);
        member.put("image", e.member.image);
        member.put("isFocus", 0);
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("imageId", e.productId);
        image.put("imageCont", e.title);
        image.put("brief", e.title);
        image.put("imageLikeCount", 0);
        image.put("imageCommentCount", 0);
        image.put("imageShareCount", 0);
        image.put("isLike", 0);
        image.put("isCollect", 0);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("productId", e.productId);
        bean.put("matchVideoId", e.productId);
        bean.put("matchId", e.match.matchId);
        bean.put("memberId", authorId);
        bean.put("productType", 2);
        bean.put("joinType", 1);
        bean.put("videoCategoryId", e.videoCategoryId);
        ActivityRoutes.putTurnAndCategory(e, bean);
        bean.put("matchName", e.match.name);
        bean.put("aliasName", e.match.aliasName);
        bean.put("createTime", e.createTime);
        bean.put("score", "0");
        bean.put("isAdvert", 0);
        bean.put("member", member);
        bean.put("image", image);
        bean.put("productPrizeDto", ActivityRoutes.prizeDto(e));
        bean.put("scoreEntityDtos", ActivityRoutes.scoreBeans(e));
        bean.put("productTeacherVOList", ActivityRoutes.teachersOf(this, e));
        return bean;
    }

    /** VoteProductBean: the work's vote id is its product id. */
    static Map<String, Object> voteProductBean(Vote v, Entry e, int rank) {
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("imageId", e.productId);
        image.put("imageCont", e.title);
        image.put("brief", e.title);
        image.put("fileUrl", "");
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("voteId", v.voteId);
        bean.put("voteVideoId", e.productId);
        bean.put("videoId", e.productId);
        bean.put("videoNumber", String.valueOf(e.productId));
        bean.put("matchId", e.match.matchId);
        bean.put("productType", 2);
        bean.put("limitNum", v.limitNum);
        bean.put("voteNum", e.votes);
        bean.put("rank", rank);
        bean.put("coverUrl", "");
        bean.put("memberId", parseInt(e.member.memberId));
        bean.put("nickName", e.member.nickName);
        bean.put("memberImage", e.member.image);
        bean.put("image", image);
        return bean;
    }

    // ---------------------------------------------------------------- members

    synchronized Member newMember(String telephone) {
        Member m = new Member();
        m.memberId = String.valueOf(nextMemberId++);
        m.telephone = telephone;
        m.nickName = "用户" + telephone.substring(telephone.length() - 4);
        return m;
    }

    /** A member who signed in on an earlier run of the app: known to the server, with a live token. */
    public Member register(String telephone) {
        Member m = members.computeIfAbsent(telephone, this::newMember);
        m.token = UUID.randomUUID().toString().replace("-", "");
        m.imToken = UUID.randomUUID().toString().replace("-", "");
        return m;
    }

    Member signIn(Member m, Request r) {
        m.token = UUID.randomUUID().toString().replace("-", "");
        m.imToken = UUID.randomUUID().toString().replace("-", "");
        String registrationId = r.param("registrationId");
        if (registrationId != null) m.registrationId = registrationId;
        return m;
    }

    public Member byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Member m : members.values()) {
            if (token.equals(m.token)) return m;
        }
        return null;
    }

    public Member byId(String memberId) {
        for (Member m : members.values()) {
            if (m.memberId.equals(memberId)) return m;
        }
        return null;
    }

    Object withMember(Request r, Function<Member, Object> action) {
        Member m = byToken(r.token);
        return m == null ? fail(401, "登录已过期，请重新登录") : action.apply(m);
    }

    Map<String, Object> userDomain(Member m) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("memberId", m.memberId);
        user.put("telephone", m.telephone);
        user.put("nickName", m.nickName);
        user.put("name", m.nickName);
        user.put("image", m.image);
        user.put("openId", m.openId);
        user.put("token", m.token);
        user.put("imToken", m.imToken);
        user.put("registrationId", m.registrationId);
        return user;
    }

    // ---------------------------------------------------------------- wire format

    Map<String, Object> envelope(int code, String message) {
        Map<String, Object> hr = new LinkedHashMap<>();
        hr.put("code", code);
        hr.put("message", message);
        hr.put("sign", false);
        hr.put("timestamp", System.currentTimeMillis());
        return hr;
    }

    Map<String, Object> ok(Object data) {
        Map<String, Object> hr = envelope(200, "成功");
        hr.put("data", data);
        return hr;
    }

    Map<String, Object> fail(int code, String message) {
        return envelope(code, message);
    }

    void handle(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            Request r = parse(exchange);
            calls.add(r.path);
            Function<Request, Object> route = routes.get(r.path);
            if (route == null && r.path.startsWith("files/")) route = routes.get("files/");
            if (route == null) {
                status = 404;
                answer = fail(404, "not found: " + r.path);
            } else {
                answer = route.apply(r);
            }
        } catch (Exception e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        if (answer == null) {
            status = 404;
            answer = fail(404, "not found");
        }
        // a page or a served file goes out as its bytes
        byte[] body = answer instanceof Raw ? ((Raw) answer).bytes
                : answer instanceof byte[] ? (byte[]) answer : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof Raw ? ((Raw) answer).type
                : answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    Request parse(HttpExchange exchange) throws Exception {
        Request r = new Request();
        String path = exchange.getRequestURI().getPath();
        r.path = path.startsWith("/") ? path.substring(1) : path;
        parsePairs(exchange.getRequestURI().getRawQuery(), r.query);
        r.token = exchange.getRequestHeaders().getFirst("token");
        r.body = exchange.getRequestBody().readAllBytes();
        String body = new String(r.body, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        r.contentType = type;
        r.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(body, r.form);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, r.form);
        } else if (!body.isEmpty() && (type == null || type.contains("json"))) {
            JsonElement json = JsonParser.parseString(body);
            r.jsonBody = json;
            if (json.isJsonObject()) {
                JsonObject o = json.getAsJsonObject();
                if (o.has("key") && o.has("text") && o.size() == 2) {
                    o = decrypt(o.get("key").getAsString(), o.get("text").getAsString());
                }
                r.json = o;
            }
        }
        return r;
    }

    /** The secret channel: RSA gives the AES key, which opens the payload. */
    JsonObject decrypt(String key, String text) throws Exception {
        Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsaCipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        // RSAUtil encrypts block by block: one key-sized block of cipher text each
        byte[] sealed = Base64.getMimeDecoder().decode(text);
        java.io.ByteArrayOutputStream opened = new java.io.ByteArrayOutputStream();
        for (int at = 0; at < sealed.length; at += 128) {
            opened.write(rsaCipher.doFinal(sealed, at, Math.min(128, sealed.length - at)));
        }
        byte[] aesKey = opened.toByteArray();
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(IV));
        String payload = new String(aes.doFinal(Base64.getMimeDecoder().decode(key)), StandardCharsets.UTF_8);
        JsonElement json = JsonParser.parseString(payload);
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** Multipart form: text parts by name; a file part gives its file name. */
    static void parseMultipart(String body, String type, Map<String, String> into) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = part.substring(0, end);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            into.put(name.group(1), file.find() ? file.group(1) : value);
        }
    }

    static void parsePairs(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
