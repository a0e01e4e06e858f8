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
    private static final byte[] IV = "A-16-Byte-String".getBytes(StandardCharsets.UTF_8);

    private static BackendServer running;

    private final HttpServer http;
    private final KeyPair rsa;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();

    /** Members by telephone. */
    public final Map<String, Member> members = new ConcurrentHashMap<>();
    /** The last SMS code "sent" to each telephone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Blocked telephones and the code their login answers (600 banned ... 603). */
    public final Map<String, Integer> blocked = new ConcurrentHashMap<>();
    /** Invite bindings: invited member id -> inviter id. */
    public final Map<String, String> inviteBindings = new ConcurrentHashMap<>();
    /** Every path asked, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** The newest app version (0: whatever the client has) and the oldest one still allowed. */
    public volatile int latestVersionCode = 0;
    public volatile int limitVersionCode = 0;
    public volatile String latestVersionText = "";
    /** Splash adverts served by catalog/banner/init. */
    public final List<Map<String, Object>> adverts = Collections.synchronizedList(new ArrayList<>());

    private int nextMemberId = 10001;

    public static final class Member {
        public String memberId;
        public String telephone;
        public String nickName;
        public String image = "";
        public String openId;
        public String token;
        public String imToken;
        public String registrationId;
    }

    /** One request: path, query, form fields and the JSON body (decrypted when it came encrypted). */
    public static final class Request {
        public String path;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> form = new HashMap<>();
        public JsonObject json = new JsonObject();
        public String token;

        public String param(String name) {
            if (json.has(name) && !json.get(name).isJsonNull()) return json.get(name).getAsString();
            if (form.containsKey(name)) return form.get(name);
            return query.get(name);
        }
    }

    /** Starts one server for the process (again if it was stopped) and points the app at it. */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            running = new BackendServer();
        }
        System.setProperty(URL_PROPERTY, running.url());
        System.setProperty(RSA_PROPERTY, Base64.getEncoder().encodeToString(running.rsa.getPublic().getEncoded()));
        return running;
    }

    private BackendServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        rsa = generator.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        registerRoutes();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        routes.put("catalog/banner/init", this::init);
        routes.put("catalog/video_category/getVideoLabel", r -> ok(videoLabels()));
        routes.put("auth/sendMessage", this::sendMessage);
        routes.put("auth/upGradeLogin", this::login);
        routes.put("auth/upGradeThirdLogin", this::thirdLogin);
        routes.put("auth/OneClick/upGradeOneClickLogin", r -> fail(5000, "一键登录不可用，请使用验证码登录"));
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
    }

    private Object init(Request r) {
        int client = parseInt(r.param("versionCode"));
        int isUpdate = client < limitVersionCode ? 2 : client < latestVersionCode ? 1 : 0;
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("versionText", isUpdate == 0 ? r.param("versionText") : latestVersionText);
        update.put("versionCode", Math.max(client, latestVersionCode));
        update.put("isUpdate", isUpdate);
        update.put("appUpdateInfo", isUpdate == 0 ? "" : "新版本 " + latestVersionText);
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
        return ok(data);
    }

    private Map<String, Object> videoLabels() {
        Map<String, Object> labels = new LinkedHashMap<>();
        labels.put("videoCategories", new ArrayList<>());
        labels.put("videoPropers", new ArrayList<>());
        labels.put("mainVideoTypes", new ArrayList<>());
        return labels;
    }

    private Object sendMessage(Request r) {
        String telephone = r.param("telephone");
        if (telephone == null || !telephone.matches("1\\d{10}")) return fail(5000, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(telephone, code);
        System.out.println("[backend] SMS code for " + telephone + ": " + code);
        Map<String, Object> hr = ok("发送成功");
        hr.put("message", "发送成功");
        return hr;
    }

    private Object login(Request r) {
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

    private Object thirdLogin(Request r) {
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
    private Object refresh(Request r) {
        return withMember(r, m -> {
            String registrationId = r.param("registrationId");
            if (registrationId != null) m.registrationId = registrationId;
            return ok(userDomain(m));
        });
    }

    private Object cancelAccount(Request r) {
        return withMember(r, m -> {
            if (!m.memberId.equals(r.param("memberId"))) return fail(5000, "账号不符");
            String code = r.param("code");
            if (code == null || !code.equals(smsCodes.get(m.telephone))) return fail(5000, "验证码错误");
            smsCodes.remove(m.telephone);
            members.remove(m.telephone);
            return ok("");
        });
    }

    private Object memberInfos(Request r) {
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

    // ---------------------------------------------------------------- members

    private synchronized Member newMember(String telephone) {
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

    private Member signIn(Member m, Request r) {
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

    private Object withMember(Request r, Function<Member, Object> action) {
        Member m = byToken(r.token);
        return m == null ? fail(401, "登录已过期，请重新登录") : action.apply(m);
    }

    private Map<String, Object> userDomain(Member m) {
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

    private Map<String, Object> envelope(int code, String message) {
        Map<String, Object> hr = new LinkedHashMap<>();
        hr.put("code", code);
        hr.put("message", message);
        hr.put("sign", false);
        hr.put("timestamp", System.currentTimeMillis());
        return hr;
    }

    private Map<String, Object> ok(Object data) {
        Map<String, Object> hr = envelope(200, "成功");
        hr.put("data", data);
        return hr;
    }

    private Map<String, Object> fail(int code, String message) {
        return envelope(code, message);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            Request r = parse(exchange);
            calls.add(r.path);
            Function<Request, Object> route = routes.get(r.path);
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
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Request parse(HttpExchange exchange) throws Exception {
        Request r = new Request();
        String path = exchange.getRequestURI().getPath();
        r.path = path.startsWith("/") ? path.substring(1) : path;
        parsePairs(exchange.getRequestURI().getRawQuery(), r.query);
        r.token = exchange.getRequestHeaders().getFirst("token");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(body, r.form);
        } else if (!body.isEmpty()) {
            JsonElement json = JsonParser.parseString(body);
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
    private JsonObject decrypt(String key, String text) throws Exception {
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

    private static void parsePairs(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
