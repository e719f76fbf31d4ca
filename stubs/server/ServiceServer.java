/**
 * Replacement for the app's service gateway (the real one is not reachable here): a small HTTP
 * server on 127.0.0.1 (ephemeral port) over a seeded in-memory store that the calls read and
 * change. start() starts it once and sets the System property service_base_url to its URL.
 *
 * Request: form POST /api with method (the API name), param_json (JSON of the API's params),
 * timestamp, v, access_token (optional) and sign = MD5 hex of secret + "k=v&..." (the other
 * non-empty fields sorted by key) + secret, secret = System property service_app_secret (default
 * ""). Answer: JSON with "success"; on failure "message"; payload in value / values / data.
 *
 * API names (param_json keys):
 *  XstoreAssistantLoginProvider.login (username, password): the sign-in stand-in; LoginResult with
 *    pin, accessToken, tenantId. Seed accounts: zhangsan / 123456, lisi / 654321.
 *  XstoreAssistantUserProvider.getUserInfo (userPin): UserResult (data).
 *  XstoreAssistantAppProvider.getWorkListData (userPin, platform): approval counts; invoice data
 *    only for zhangsan.
 *  XstoreAssistantAppProvider.getWorkbenchDataByUserPin (userPin): market data; lisi: -3000.
 *  XstoreAssistantAppProvider.getAppVersionControl (appVersion): latest version, forced update and
 *    description (setLatestVersion, setForcedUpdate).
 *  XstoreAssistantAppConfigProvider.getAppConfigSummary: the watermark setting of each screen key
 *    (seeded: APPLICATION on; setWatermark).
 *  XstoreAssistantAppConfigProvider.getMessageConfigList / setUserConfig (key, value): the message
 *    settings of the access_token's user.
 *  XstoreAssistantMessageProvider.getMessageItemList (userPin): message types with unread counts;
 *    getMyMessageList (userPin, isRead, pageIndex, pageSize, messageItem); getMessageCount (userPin,
 *    isRead); getMessageBodyById (userPin, messageId): the notice, now marked read.
 *  XstoreAssistantUserGroupProvider.isFrequentContacts / addUserInGroupByUser /
 *    deleteUserFromGroupByUser (owner, targetPin, groupName): frequent contacts (常用联系人).
 * Other paths: route(path, handler) adds a handler (e.g. collectors).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taldelor.assistant.util.sign.Md5Signer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ServiceServer {
    public static final String LOGIN_API = "XstoreAssistantLoginProvider.login";
    public static final String GROUP = "常用联系人";

    private static final Gson GSON = new Gson();
    private static final Map<String, HttpHandler> ROUTES = new LinkedHashMap<>();
    private static HttpServer server;
    private static String baseUrl;

    // The store.
    static final class User {
        String pin, password, userName, sex, dept, email, mobile;
        int applied, approved, needApproval;
        Integer audits, opening;      // null: no invoice data
        double[] market;              // amount, online, offline, amountRtv; null: -3000
        final Map<String, String> config = new LinkedHashMap<>();
    }

    static final class Notice {
        int id, messageId, isRead;
        String userPin, messageItem, bizType, messageTitle, messageContext, messageSendTime, readTime;
    }

    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final List<Notice> notices = new ArrayList<>();
    private static final Map<String, Set<String>> groups = new HashMap<>();
    private static final Map<String, String> itemNames = new LinkedHashMap<>();
    private static final List<JsonObject> requests = new ArrayList<>();
    private static final Map<String, String> watermarks = new LinkedHashMap<>();
    private static int latestVersion;
    private static String forcedUpdate;
    private static String versionDesc;

    private ServiceServer() {
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            seed();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/api", ServiceServer::handle);
            for (Map.Entry<String, HttpHandler> e : ROUTES.entrySet()) {
                server.createContext(e.getKey(), e.getValue());
            }
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty("service_base_url", baseUrl);
        Collector.register(baseUrl);
        return baseUrl;
    }

    /** Adds a handler for another path (now if running, else at start). */
    public static synchronized void route(String path, HttpHandler handler) {
        ROUTES.put(path, handler);
        if (server != null) {
            try {
                server.removeContext(path);
            } catch (IllegalArgumentException none) {
                // not there yet
            }
            server.createContext(path, handler);
        }
    }

    // Seed data; reset() puts it back.
    public static synchronized void reset() {
        seed();
    }

    private static void seed() {
        users.clear();
        tokens.clear();
        notices.clear();
        groups.clear();
        requests.clear();
        latestVersion = 9;
        forcedUpdate = "0";
        versionDesc = "修复已知问题";
        for (String key : new String[]{"APPLICATION", "WORK_CONSOLE", "ADDRESS_BOOK", "PERSONAL", "H5", "WEEX"}) {
            watermarks.put(key, String.valueOf("APPLICATION".equals(key)));
        }
        itemNames.put("SYSTEM", "系统通知");
        itemNames.put("APPROVAL", "审批消息");
        User a = user("zhangsan", "123456", "张三", "MALE", "总部/技术部", 3, 12, 5);
        a.audits = 7;
        a.opening = 2;
        a.market = new double[]{1234567.89, 35, 65, 12.5};
        User b = user("lisi", "654321", "李四", "FEMALE", "总部/财务部", 1, 0, 2);
        for (int i = 1; i <= 30; i++) {
            notice(a, i <= 25 ? "SYSTEM" : "APPROVAL", "通知" + i, 0);
        }
        for (int i = 31; i <= 34; i++) {
            notice(a, "SYSTEM", "通知" + i, 1);
        }
        notice(b, "APPROVAL", "通知35", 0);
        group("zhangsan").add("lisi");
    }

    private static User user(String pin, String password, String name, String sex, String dept,
                             int applied, int approved, int needApproval) {
        User u = new User();
        u.pin = pin;
        u.password = password;
        u.userName = name;
        u.sex = sex;
        u.dept = dept;
        u.email = pin + "@example.com";
        u.mobile = "1380000000" + users.size();
        u.applied = applied;
        u.approved = approved;
        u.needApproval = needApproval;
        u.config.put("NOTICE_SYSTEM", "true");
        u.config.put("NOTICE_APPROVAL", "false");
        users.put(pin, u);
        return u;
    }

    private static void notice(User u, String item, String title, int isRead) {
        Notice n = new Notice();
        n.id = n.messageId = notices.size() + 1;
        n.userPin = u.pin;
        n.messageItem = n.bizType = item;
        n.messageTitle = title;
        n.messageContext = title + "的内容";
        n.messageSendTime = String.format("2024-01-01 08:%02d:00", 59 - notices.size());
        n.isRead = isRead;
        notices.add(n);
    }

    private static Set<String> group(String owner) {
        return groups.computeIfAbsent(owner, k -> new LinkedHashSet<>());
    }

    // Store access for tests.
    public static synchronized void setLatestVersion(int version) {
        latestVersion = version;
    }

    public static synchronized void setForcedUpdate(String forced, String desc) {
        forcedUpdate = forced;
        versionDesc = desc;
    }

    public static synchronized void setWatermark(String key, boolean on) {
        watermarks.put(key, String.valueOf(on));
    }

    /** Issues a token for a seeded user, as sign-in does. */
    public static synchronized String tokenFor(String pin) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, pin);
        return token;
    }

    public static synchronized int unreadCount(String pin) {
        return count(pin, 0, null);
    }

    /** Changes a seeded user's approval counts (need approval, approved, applied). */
    public static synchronized void setApprovalCounts(String pin, int needApproval, int approved, int applied) {
        User u = users.get(pin);
        u.needApproval = needApproval;
        u.approved = approved;
        u.applied = applied;
    }

    public static synchronized boolean isFrequent(String owner, String target) {
        return group(owner).contains(target);
    }

    public static synchronized String userConfig(String pin, String key) {
        return users.get(pin).config.get(key);
    }

    /** The requests received so far: method, params (param_json) and access_token. */
    public static synchronized List<JsonObject> requests() {
        return new ArrayList<>(requests);
    }

    // The gateway.
    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        Object answer;
        synchronized (ServiceServer.class) {
            answer = answer(form);
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object answer(Map<String, String> form) {
        String method = form.get("method");
        JsonObject p = form.containsKey("param_json")
                ? new JsonParser().parse(form.get("param_json")).getAsJsonObject() : new JsonObject();
        JsonObject record = new JsonObject();
        record.addProperty("method", method);
        record.add("params", p);
        record.addProperty("access_token", form.get("access_token"));
        requests.add(record);
        String secret = System.getProperty("service_app_secret", "");
        if (!String.valueOf(form.get("sign")).equals(Md5Signer.sign(form, secret, true, null))) {
            return fail("签名错误");
        }
        if (method == null) {
            return fail("缺少method");
        }
        switch (method) {
            case LOGIN_API:
                return login(str(p, "username"), str(p, "password"));
            case "XstoreAssistantAppConfigProvider.getAppConfigSummary":
                return appConfig();
            case "XstoreAssistantAppProvider.getAppVersionControl":
                return ok("value", map("latestVersion", latestVersion, "forcedUpdate", forcedUpdate,
                        "updateAddress", baseUrl + "download/assistant.apk", "versionDesc", versionDesc));
            case "XstoreAssistantAppConfigProvider.getMessageConfigList":
            case "XstoreAssistantAppConfigProvider.setUserConfig":
                User me = users.get(tokens.get(form.get("access_token")));
                if (me == null) {
                    return fail("未登录");
                }
                return method.endsWith("getMessageConfigList") ? configList(me)
                        : setConfig(me, str(p, "key"), str(p, "value"));
            case "XstoreAssistantUserGroupProvider.isFrequentContacts":
            case "XstoreAssistantUserGroupProvider.addUserInGroupByUser":
            case "XstoreAssistantUserGroupProvider.deleteUserFromGroupByUser":
                return frequent(method, str(p, "owner"), str(p, "targetPin"), str(p, "groupName"));
            default:
        }
        String pin = str(p, "userPin");
        User u = users.get(pin);
        if (u == null) {
            return fail(method.startsWith("Xstore") ? "用户不存在" : "未知的接口: " + method);
        }
        switch (method) {
            case "XstoreAssistantUserProvider.getUserInfo":
                Map<String, Object> data = map("pin", u.pin, "userName", u.userName, "sex", u.sex,
                        "deptNamePath", u.dept, "email", u.email, "mobile", u.mobile);
                return ok("data", data);
            case "XstoreAssistantAppProvider.getWorkListData":
                Map<String, Object> value = map("workFlowDataMO", map("appliedAmount", u.applied,
                        "approvedAmount", u.approved, "needApprovalAmount", u.needApproval));
                if (u.audits != null) {
                    value.put("invoiceData", map("numberOfAudits", u.audits, "numberOfOpening", u.opening));
                }
                return ok("value", value);
            case "XstoreAssistantAppProvider.getWorkbenchDataByUserPin":
                if (u.market == null) {
                    return map("success", true, "resultCode", "-3000", "message", "没有查看权限");
                }
                Map<String, Object> market = ok("value", map("marketData", map("amount", u.market[0],
                        "onlineSalesRate", u.market[1], "offlineSalesRate", u.market[2], "amountRtv", u.market[3])));
                market.put("resultCode", "0");
                return market;
            case "XstoreAssistantMessageProvider.getMessageItemList":
                List<Object> types = new ArrayList<>();
                for (Map.Entry<String, String> e : itemNames.entrySet()) {
                    types.add(map("code", e.getKey(), "name", e.getValue(), "unreadCount", count(pin, 0, e.getKey())));
                }
                return ok("values", types);
            case "XstoreAssistantMessageProvider.getMessageCount":
                return ok("value", count(pin, num(p, "isRead", 0), null));
            case "XstoreAssistantMessageProvider.getMyMessageList":
                return messageList(pin, num(p, "isRead", 0), num(p, "pageIndex", 1),
                        num(p, "pageSize", 20), str(p, "messageItem"));
            case "XstoreAssistantMessageProvider.getMessageBodyById":
                for (Notice n : notices) {
                    if (pin.equals(n.userPin) && String.valueOf(n.messageId).equals(str(p, "messageId"))) {
                        if (n.isRead == 0) {
                            n.isRead = 1;
                            n.readTime = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
                        }
                        return ok("value", n);
                    }
                }
                return fail("消息不存在");
            default:
                return fail("未知的接口: " + method);
        }
    }

    private static Object login(String username, String password) {
        User u = users.get(username);
        if (u == null || !u.password.equals(password)) {
            return map("success", false, "code", "-1", "message", "用户名或密码错误");
        }
        return map("success", true, "code", "0", "message", "登录成功", "result", "ok", "pin", u.pin,
                "accessToken", tokenFor(u.pin), "tenantId", "1001");
    }

    private static Object appConfig() {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> k : watermarks.entrySet()) {
            list.add(map("setGroup", "WATERMARK", "setKey", k.getKey(), "setText", k.getKey(), "setType", 1,
                    "setValue", k.getValue(), "status", 1, "tenantId", "1001"));
        }
        return ok("value", map("watermarkConfigList", list));
    }

    private static Object configList(User me) {
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, String> e : me.config.entrySet()) {
            values.add(map("key", e.getKey(), "text", itemNames.get(e.getKey().substring(7)),
                    "type", 1, "value", e.getValue()));
        }
        return ok("values", values);
    }

    private static Object setConfig(User me, String key, String value) {
        if (!me.config.containsKey(key)) {
            return map("success", false, "resultCode", "-1", "message", "未知的设置项");
        }
        me.config.put(key, String.valueOf(Boolean.parseBoolean(value)));
        return ok("value", true);
    }

    private static Object frequent(String method, String owner, String target, String groupName) {
        if (!users.containsKey(owner) || !users.containsKey(target)) {
            return fail("用户不存在");
        }
        Set<String> group = group(owner);
        if (method.endsWith("isFrequentContacts")) {
            return ok("value", group.contains(target));
        }
        if (!GROUP.equals(groupName)) {
            return fail("分组不存在");
        }
        if (method.endsWith("addUserInGroupByUser")) {
            group.add(target);
            return ok("value", true);
        }
        return ok("value", group.remove(target));
    }

    private static Object messageList(String pin, int isRead, int pageIndex, int pageSize, String item) {
        List<Notice> all = new ArrayList<>();
        for (Notice n : notices) {
            if (pin.equals(n.userPin) && n.isRead == isRead && (item == null || item.isEmpty() || item.equals(n.messageItem))) {
                all.add(n);
            }
        }
        int from = Math.min(all.size(), Math.max(0, (pageIndex - 1) * pageSize));
        Map<String, Object> answer = ok("values", all.subList(from, Math.min(all.size(), from + pageSize)));
        answer.put("totalElements", all.size());
        return answer;
    }

    private static int count(String pin, int isRead, String item) {
        int c = 0;
        for (Notice n : notices) {
            if (pin.equals(n.userPin) && n.isRead == isRead && (item == null || item.equals(n.messageItem))) {
                c++;
            }
        }
        return c;
    }

    // Helpers.
    private static Map<String, Object> ok(String key, Object value) {
        return map("success", true, key, value);
    }

    private static Map<String, Object> fail(String message) {
        return map("success", false, "message", message);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String str(JsonObject p, String key) {
        return p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : null;
    }

    private static int num(JsonObject p, String key, int def) {
        return p.has(key) ? p.get(key).getAsInt() : def;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
