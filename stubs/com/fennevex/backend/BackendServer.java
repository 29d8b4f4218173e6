// Stand-in for the app's own backend (its real server can't be had here): a small working server on
// 127.0.0.1 that answers the API the app calls from its own data file (backend/data.json on the class
// path) and serves the files that data names (backend/files/). It checks passwords and auth tokens,
// filters by uid, slices pages and keeps group switches, uploaded positions and read conversations in
// memory until /reset.
package com.fennevex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer implements HttpHandler {

    /** The port; the system property ldriver.backend.port overrides it (urls.xml names 18080). */
    public static final int PORT = Integer.getInteger("ldriver.backend.port", 18080);
    public static final String BASE = "http://127.0.0.1:" + PORT;

    private static final int FANS_PAGE = 18;
    private static final int COLLECTION_PAGE = 16;
    private static final int FEED_PAGE = 6;

    private static volatile BackendServer running;

    private final JSONObject data;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final List<String[]> follows = new ArrayList<>();
    /** auth token -> uid; one token per user, kept for the run (a repeated login gets the same one). */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> tokenOf = new HashMap<>();
    /** uid -> "lon,lat" last uploaded. */
    private final Map<String, String> positions = new HashMap<>();
    /** team id -> uids sharing their position with that team. */
    private final Map<String, Set<String>> switches = new HashMap<>();
    /** "talkId/uid" of conversations with messages that user has not read. */
    private final Set<String> unread = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(JSONObject data) throws JSONException {
        this.data = data;
        for (JSONObject u : all("users")) {
            users.put(u.getString("uid"), u);
            if (u.has("loc")) {
                positions.put(u.getString("uid"), u.getString("loc"));
            }
        }
        JSONArray f = data.getJSONArray("follows");
        for (int i = 0; i < f.length(); i++) {
            follows.add(new String[]{f.getJSONArray(i).getString(0), f.getJSONArray(i).getString(1)});
        }
        for (JSONObject g : all("groups")) {
            switches.put(g.getString("id"), new LinkedHashSet<>(strings(g.getJSONArray("on"))));
        }
        for (JSONObject t : all("talks")) {
            for (String uid : strings(t.getJSONArray("unread"))) {
                unread.add(t.getString("talk_id") + "/" + uid);
            }
        }
    }

    /** Starts the server once and returns it; later calls return the running one. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                BackendServer s = new BackendServer(loadData());
                try {
                    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                    server.createContext("/", new HttpHandler() {
                        @Override
                        public void handle(HttpExchange ex) throws IOException {
                            running.handle(ex);
                        }
                    });
                    // No executor: requests are handled one at a time on the server's thread.
                    server.start();
                } catch (BindException e) {
                    // Already served, by this server loaded through another class loader (a test sandbox).
                    System.err.println("BackendServer: port " + PORT + " already in use, assuming it is served");
                }
                running = s;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        start();
        System.out.println("Backend stand-in serving " + BASE + "/");
    }

    private static JSONObject loadData() throws IOException, JSONException {
        String text = new String(resource("backend/data.json"), StandardCharsets.UTF_8)
                .replace("@F@", BASE + "/files/")
                .replace("@HOST@", "127.0.0.1:" + PORT)
                .replace("@MONTH@", new SimpleDateFormat("yyyy-MM").format(new Date()));
        return new JSONObject(text);
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("/reset".equals(path)) {
                // Back to the data file's state (a test run starts each test from it).
                running = new BackendServer(loadData());
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/files/")) {
                sendFile(ex, path.substring("/files/".length()));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            }
            Object answer = answer(path, p);
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                // UTF-8 bytes without a charset in the type: the client decodes them itself.
                String type = path.startsWith("/web/") ? "text/html; charset=utf-8" : "application/json";
                send(ex, 200, type, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Serves backend/files/NAME, honouring a single "Range: bytes=a-b" (the downloader may ask one). */
    private static void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = name.contains("/") || name.contains("..") ? null : resource("backend/files/" + name);
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.indexOf(',') < 0) {
            String[] ab = range.substring(6).split("-", -1);
            int from = ab[0].isEmpty() ? 0 : Integer.parseInt(ab[0].trim());
            int to = ab[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ab[1].trim()), bytes.length - 1);
            if (from <= to) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(206, to - from + 1);
                OutputStream out = ex.getResponseBody();
                out.write(bytes, from, to - from + 1);
                out.close();
                return;
            }
        }
        send(ex, 200, type, bytes);
    }

    // ---- dispatch: paths as urls.xml names them (BA = /api/, BU = /user/) ----

    private Object answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/api/splash":
                return new JSONObject().put("6", new JSONArray().put(new JSONObject().put("piclink", data.getString("splash"))));
            case "/api/channel":
                return channel(p);
            case "/api/line":
                return line(p.get("lid"));
            case "/api/trip":
                return trip(p.get("lid"), p.get("tripid"));
            case "/api/destination":
                return destination(p.get("lid"));
            case "/api/destination_point":
                return destinationPoint(p.get("lid"), p.get("tripid"));
            case "/api/spot":
                return spot(p.get("spotid"));
            case "/api/stop_place":
                return stopPlace(p.get("pid"));
            case "/api/city":
                return city(p.get("pid"));
            case "/api/update":
                return new JSONObject().put("datas", data.getJSONObject("update"));
            case "/api/music":
                return new JSONObject().put("datas", data.getJSONArray("music"));
            case "/user/login":
                return login(p.get("username"), p.get("password"));
            case "/user/sina_login":
                return socialLogin("sina_openid", p.get("openid"), p.get("access_token"));
            case "/user/qq_login":
                return socialLogin("qq_openid", qqOpenId(p.get("access_token")), p.get("access_token"));
            case "/user/wx_login":
                return socialLogin("wx_openid", p.get("openid"), p.get("access_token"));
            case "/wx/oauth2/access_token":
                return WeChatAuthServer.accessToken(p);
            case "/wx/auth":
                return WeChatAuthServer.auth(p);
            case "/user/fans":
                return fansOrFollow(p, true);
            case "/user/follow":
                return fansOrFollow(p, false);
            case "/user/message":
                return conversations(p);
            case "/user/talk":
                return talk(p);
            case "/user/center":
                return center(p);
            case "/user/line":
                return myLines(p);
            case "/user/line_detail":
                return myLineDetail(p);
            case "/user/group":
                return groups(p);
            case "/user/group_switch":
                return groupSwitch(p);
            case "/user/upload_loc":
                return uploadLoc(p);
            case "/user/group_member":
                return groupMembers(p);
            case "/user/collection":
                return collection(p);
            case "/user/photo":
                return albums(p);
            case "/user/media":
                return media(p.get("docid"));
            case "/user/interaction":
                return feed(p);
            case "/user/user_interaction":
                return userFeed(p);
            case "/user/channel":
                return new JSONObject().put("code", 0).put("datas", data.getJSONArray("channels"));
            case "/user/real_picture":
                return realPictures(p);
            case "/user/comment":
                return comments(p.get("row_id"), p.get("type"));
            case "/web/camp":
                return campPage(p.get("suppId"));
            default:
                return null;
        }
    }

    // ---- helpers ----

    private List<JSONObject> all(String key) throws JSONException {
        return objects(data.getJSONArray(key));
    }

    private static List<JSONObject> objects(JSONArray a) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    private static List<String> strings(JSONArray a) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getString(i));
        }
        return list;
    }

    private JSONObject find(String key, String field, String value) throws JSONException {
        for (JSONObject o : all(key)) {
            if (o.optString(field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
        return new JSONObject(o, keys);
    }

    private static JSONArray page(List<JSONObject> items, int index0, int size) {
        JSONArray a = new JSONArray();
        for (int i = Math.max(0, index0 * size); i < items.size() && i < (index0 + 1) * size; i++) {
            a.put(items.get(i));
        }
        return a;
    }

    private static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    private static int number(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("result", false).put("msg", msg);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("result", true).put("msg", "成功").put("data", data);
    }

    private static JSONObject codeFail(String message) throws JSONException {
        return new JSONObject().put("code", 1).put("message", message);
    }

    /** The user an auth token belongs to; null for a wrong token or the literal "null". */
    private JSONObject authUser(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** The token's user when it is also the user named by the uid parameter. */
    private JSONObject me(Map<String, String> p) {
        JSONObject u = authUser(p.get("auth"));
        return u != null && u.optString("uid").equals(p.get("uid")) ? u : null;
    }

    private List<String> followers(String uid) {
        List<String> list = new ArrayList<>();
        for (String[] f : follows) {
            if (f[1].equals(uid)) {
                list.add(f[0]);
            }
        }
        return list;
    }

    private List<String> followees(String uid) {
        List<String> list = new ArrayList<>();
        for (String[] f : follows) {
            if (f[0].equals(uid)) {
                list.add(f[1]);
            }
        }
        return list;
    }

    private JSONObject userInfo(JSONObject u) throws JSONException {
        String uid = u.getString("uid");
        JSONObject o = new JSONObject().put("uid", uid);
        for (String k : new String[]{"username", "nickname", "avatar", "email", "mobile", "sex", "score", "title",
                "signature", "invite_code", "address", "pos_province", "pos_city", "pos_district", "pos_community"}) {
            o.put(k, u.optString(k));
        }
        return o.put("avatar128", u.optString("avatar"))
                .put("fans", String.valueOf(followers(uid).size()))
                .put("following", String.valueOf(followees(uid).size()));
    }

    private JSONObject shortUser(String uid) throws JSONException {
        JSONObject u = users.get(uid);
        return new JSONObject().put("uid", uid).put("avatar", u.optString("avatar")).put("nickname", u.optString("nickname"))
                .put("sex", u.optString("sex")).put("signature", u.optString("signature"));
    }

    // ---- account ----

    private JSONObject login(String username, String password) throws JSONException {
        JSONObject u = null;
        for (JSONObject c : users.values()) {
            if (c.optString("username").equals(username)) {
                u = c;
            }
        }
        if (u == null || u.optBoolean("disabled")) {
            return fail("用户不存在或被禁用！");
        }
        if (!u.optString("password").equals(password)) {
            return fail("密码错误！");
        }
        return loggedIn(u);
    }

    /** Sign-in by a third-party account bound to a user in the data (field = the binding). */
    private JSONObject socialLogin(String field, String id, String accessToken) throws JSONException {
        if (id != null && !id.isEmpty() && accessToken != null && !accessToken.isEmpty()) {
            for (JSONObject u : users.values()) {
                if (id.equals(u.optString(field)) && !u.optBoolean("disabled")) {
                    return loggedIn(u);
                }
            }
        }
        return fail("用户不存在或被禁用！");
    }

    /** What QQ's server tells the backend for a QQ token: the QQ stand-in's token is "openid.secret". */
    private static String qqOpenId(String accessToken) {
        int dot = accessToken == null ? -1 : accessToken.indexOf('.');
        return dot < 0 ? null : accessToken.substring(0, dot);
    }

    private JSONObject loggedIn(JSONObject u) throws JSONException {
        String uid = u.getString("uid");
        String token = tokenOf.get(uid);
        if (token == null) {
            token = new BigInteger(120, random).toString(36);
            tokenOf.put(uid, token);
            tokens.put(token, uid);
        }
        return new JSONObject().put("result", true).put("msg", "登录成功")
                .put("data", new JSONObject().put("auth", token).put("userinfo", userInfo(u)));
    }

    private JSONObject center(Map<String, String> p) throws JSONException {
        JSONObject me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        JSONObject t = users.get(p.get("tuid"));
        if (t == null) {
            return fail("用户不存在");
        }
        int newTalks = 0;
        for (JSONObject talk : all("talks")) {
            if (unread.contains(talk.getString("talk_id") + "/" + t.getString("uid"))) {
                newTalks++;
            }
        }
        JSONObject info = userInfo(t).put("msg_count", String.valueOf(newTalks));
        return ok(new JSONObject().put("user_info", info));
    }

    private JSONObject fansOrFollow(Map<String, String> p, boolean fans) throws JSONException {
        JSONObject me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        String myUid = me.getString("uid");
        String tuid = p.get("tuid");
        if (!users.containsKey(tuid)) {
            return fail("用户不存在");
        }
        List<JSONObject> items = new ArrayList<>();
        for (String uid : fans ? followers(tuid) : followees(tuid)) {
            JSONObject o = new JSONObject().put("user", shortUser(uid));
            if (fans) {
                o.put("isFollowed", followees(myUid).contains(uid)).put("who_follow", uid);
            } else {
                o.put("isFollowed", followers(myUid).contains(uid)).put("follow_who", uid);
            }
            items.add(o);
        }
        JSONObject d = new JSONObject().put("totalCount", String.valueOf(items.size()))
                .put("total_page", pages(items.size(), FANS_PAGE))
                .put(fans ? "fans" : "following", page(items, number(p.get("page"), 1) - 1, FANS_PAGE));
        return ok(d);
    }

    // ---- messages ----

    private JSONObject conversations(Map<String, String> p) throws JSONException {
        JSONObject me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        String uid = me.getString("uid");
        JSONArray list = new JSONArray();
        for (JSONObject t : all("talks")) {
            List<String> uids = strings(t.getJSONArray("uids"));
            if (!uids.contains(uid)) {
                continue;
            }
            String other = uids.get(0).equals(uid) ? uids.get(1) : uids.get(0);
            JSONArray msgs = t.getJSONArray("messages");
            JSONObject u = users.get(other);
            list.put(new JSONObject().put("talk_id", t.getInt("talk_id")).put("to_uid", Integer.parseInt(other))
                    .put("to_user_nickname", u.optString("nickname")).put("to_user_avatar", u.optString("avatar"))
                    .put("message", msgs.getJSONObject(msgs.length() - 1).getString("content"))
                    .put("has_new", unread.contains(t.getString("talk_id") + "/" + uid) ? 1 : 0));
        }
        return ok(new JSONObject().put("list", list));
    }

    private JSONObject talk(Map<String, String> p) throws JSONException {
        JSONObject me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        String uid = me.getString("uid");
        JSONObject t = find("talks", "talk_id", p.get("talk_id"));
        List<String> uids = t == null ? new ArrayList<String>() : strings(t.getJSONArray("uids"));
        if (!uids.contains(uid) || (p.containsKey("to_uid") && !uids.contains(p.get("to_uid")))) {
            return fail("会话不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject m : objects(t.getJSONArray("messages"))) {
            JSONObject u = users.get(m.getString("uid"));
            list.put(pick(m, "id", "uid", "content", "create_time").put("talk_id", t.getString("talk_id"))
                    .put("user", new JSONObject().put("uid", m.getString("uid")).put("nickname", u.optString("nickname"))
                            .put("avatar", u.optString("avatar"))));
        }
        unread.remove(t.getString("talk_id") + "/" + uid);
        return ok(list);
    }

    // ---- my routes, groups, collections, photos ----

    private JSONObject myLines(Map<String, String> p) throws JSONException {
        JSONObject me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : all("routes")) {
            if (r.getString("uid").equals(me.getString("uid"))) {
                mine.add(pick(r, "id", "uid", "route_name", "thumb", "createtime", "updatetime"));
            }
        }
        int size = Math.max(1, number(p.get("myPagesize"), 12));
        return ok(new JSONObject().put("totalPage", pages(mine.size(), size))
                .put("list", page(mine, number(p.get("pageIndex"), 1) - 1, size)));
    }

    private JSONObject myLineDetail(Map<String, String> p) throws JSONException {
        if (authUser(p.get("auth")) == null) {
            return codeFail("请先登录");
        }
        JSONObject r = find("routes", "id", p.get("lid"));
        if (r == null) {
            return codeFail("路线不存在");
        }
        return pick(r, "summary", "viewspot", "travel").put("code", 0);
    }

    private JSONObject groups(Map<String, String> p) throws JSONException {
        JSONObject me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        String uid = me.getString("uid");
        JSONArray list = new JSONArray();
        for (JSONObject g : all("groups")) {
            if (strings(g.getJSONArray("members")).contains(uid)) {
                list.put(new JSONObject().put("id", g.getString("id")).put("team_title", g.getString("team_title"))
                        .put("switch_on", switches.get(g.getString("id")).contains(uid) ? "1" : "0"));
            }
        }
        return ok(list);
    }

    private JSONObject groupSwitch(Map<String, String> p) throws JSONException {
        JSONObject me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        JSONObject g = find("groups", "id", p.get("team_id"));
        String uid = me.getString("uid");
        if (g == null || !strings(g.getJSONArray("members")).contains(uid)) {
            return fail("非法操作");
        }
        if ("1".equals(p.get("is_on"))) {
            switches.get(g.getString("id")).add(uid);
        } else {
            switches.get(g.getString("id")).remove(uid);
        }
        return new JSONObject().put("result", true).put("msg", "操作成功");
    }

    private JSONObject uploadLoc(Map<String, String> p) throws JSONException {
        JSONObject me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        try {
            double lon = Double.parseDouble(p.get("longitude"));
            double lat = Double.parseDouble(p.get("latitude"));
            positions.put(me.getString("uid"), lon + "," + lat);
        } catch (RuntimeException e) {
            return fail("位置无效");
        }
        return new JSONObject().put("result", true).put("msg", "上传成功");
    }

    /** Positions of the members sharing with team cartid; the token's user must be a member. */
    private JSONObject groupMembers(Map<String, String> p) throws JSONException {
        JSONObject me = authUser(p.get("token"));
        if (me == null) {
            return codeFail("请先登录");
        }
        JSONObject g = find("groups", "id", p.get("cartid"));
        if (g == null || !strings(g.getJSONArray("members")).contains(me.getString("uid"))) {
            return codeFail("车队不存在");
        }
        JSONArray list = new JSONArray();
        for (String uid : switches.get(g.getString("id"))) {
            if (positions.containsKey(uid)) {
                list.put(new JSONObject().put("uid", uid).put("name", users.get(uid).optString("nickname"))
                        .put("geo", positions.get(uid)));
            }
        }
        return new JSONObject().put("code", 0).put("datas", list);
    }

    /** Collections of kind 11-17; pageIndex is 1-based, except 0-based for pictures (14). */
    private JSONObject collection(Map<String, String> p) throws JSONException {
        JSONObject me = me(p);
        String kind = p.get("kind");
        if (me == null) {
            return fail("请先登录");
        }
        if (kind == null || !kind.matches("1[1-7]")) {
            return fail("非法操作");
        }
        JSONObject mine = data.getJSONObject("favorites").optJSONObject(me.getString("uid"));
        List<JSONObject> items = objects(mine == null ? null : mine.optJSONArray(kind));
        int index0 = number(p.get("pageIndex"), 1) - ("14".equals(kind) ? 0 : 1);
        return ok(new JSONObject().put("total_page", pages(items.size(), COLLECTION_PAGE))
                .put("list", page(items, index0, COLLECTION_PAGE)));
    }

    private JSONObject albums(Map<String, String> p) throws JSONException {
        JSONObject me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : all("albums")) {
            if (!a.getString("uid").equals(me.getString("uid"))) {
                continue;
            }
            JSONArray pics = new JSONArray();
            for (JSONObject m : objects(a.getJSONArray("medias"))) {
                pics.put(new JSONObject().put("id", m.getString("pid")).put("title", m.optString("pic_desc"))
                        .put("pic_desc", m.optString("pic_desc")).put("pic_path", m.getString("image"))
                        .put("createtime", a.getString("create_time")));
            }
            list.put(pick(a, "id", "title", "desc", "cover", "create_time").put("pics", pics));
        }
        return ok(new JSONObject().put("totalCount", String.valueOf(list.length())).put("totalPage", 1).put("list", list));
    }

    /** An album or posted video by docid (album id). */
    private JSONObject media(String docid) throws JSONException {
        JSONObject a = find("albums", "id", docid);
        if (a == null) {
            return codeFail("内容不存在");
        }
        return new JSONObject().put("code", 0).put("summary", new JSONObject().put("medias", a.getJSONArray("medias")));
    }

    /** Album photos taken in month picTime within span (dLat,dLon) of geo (lat,lon). */
    private JSONObject realPictures(Map<String, String> p) throws JSONException {
        double lat, lon, dLat, dLon;
        try {
            String[] geo = p.get("geo").split(",");
            String[] span = p.get("span").split(",");
            lat = Double.parseDouble(geo[0]);
            lon = Double.parseDouble(geo[1]);
            dLat = Math.abs(Double.parseDouble(span[0]));
            dLon = Math.abs(Double.parseDouble(span[1]));
        } catch (RuntimeException e) {
            return codeFail("参数错误");
        }
        String month = p.containsKey("picTime") ? p.get("picTime") : "";
        JSONArray list = new JSONArray();
        for (JSONObject a : all("albums")) {
            for (JSONObject m : objects(a.getJSONArray("medias"))) {
                String[] g = m.getString("geo").split(",");
                if (m.getString("pic_exif_time").startsWith(month)
                        && Math.abs(Double.parseDouble(g[1]) - lat) <= dLat && Math.abs(Double.parseDouble(g[0]) - lon) <= dLon) {
                    list.put(pick(m, "geo", "image", "pic_desc", "pic_exif_address", "pic_exif_time")
                            .put("id", m.getString("pid")).put("group_id", a.getString("id")));
                }
            }
        }
        return new JSONObject().put("code", 0).put("datas", list);
    }

    // ---- interaction feed ----

    private JSONObject feedItem(JSONObject f) throws JSONException {
        JSONObject u = users.get(f.getString("uid"));
        return pick(f, "hudong_id", "docid", "type", "title", "content", "time", "like", "share", "comment", "url", "image")
                .put("user", new JSONObject().put("uid", u.getString("uid")).put("name", u.optString("nickname"))
                        .put("avatar", u.optString("avatar")).put("sex", u.optString("sex")));
    }

    /** Feed of a city (by name) and channel ("0" = all), pageIndex 0-based. */
    private JSONObject feed(Map<String, String> p) throws JSONException {
        String channel = p.containsKey("channelType") ? p.get("channelType") : "0";
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject f : all("feed")) {
            if (f.getString("city").equals(p.get("city")) && ("0".equals(channel) || f.getString("type").equals(channel))) {
                items.add(feedItem(f));
            }
        }
        int index0 = number(p.get("pageIndex"), 0);
        return new JSONObject().put("code", 0)
                .put("page_info", new JSONObject().put("page_count", pages(items.size(), FEED_PAGE)).put("page_index", index0))
                .put("datas", page(items, index0, FEED_PAGE));
    }

    /** One user's posts, pageIndex 1-based. */
    private JSONObject userFeed(Map<String, String> p) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject f : all("feed")) {
            if (f.getString("uid").equals(p.get("tuid"))) {
                items.add(feedItem(f));
            }
        }
        return ok(new JSONObject().put("totalPage", pages(items.size(), FEED_PAGE))
                .put("list", page(items, number(p.get("pageIndex"), 1) - 1, FEED_PAGE)));
    }

    private JSONObject comments(String rowId, String type) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : all("comments")) {
            if (c.getString("row_id").equals(rowId) && c.getString("type").equals(type)) {
                JSONObject u = users.get(c.getString("uid"));
                list.put(pick(c, "id", "row_id", "content", "create_time").put("app", "Home").put("mod", type)
                        .put("parse", "0").put("pid", "0").put("status", "1")
                        .put("userinfo", new JSONObject().put("uid", u.getString("uid"))
                                .put("nickname", u.optString("nickname")).put("avatar", u.optString("avatar"))));
            }
        }
        if (list.length() == 0) {
            return new JSONObject().put("status", "0").put("info", "暂无评论");
        }
        return new JSONObject().put("status", "1").put("info", "获取成功").put("data", new JSONObject().put("list", list)
                .put("total_page", "1").put("total_count", String.valueOf(list.length())));
    }

    // ---- lines, destinations, spots, cities ----

    /** Lines ("2") or destinations ("1") of a city code, pageIndex 0-based. */
    private JSONObject channel(Map<String, String> p) throws JSONException {
        String type = p.get("channelType");
        String key = "1".equals(type) ? "destinations" : "2".equals(type) ? "lines" : null;
        List<JSONObject> items = new ArrayList<>();
        // A province code (lines are picked by province) stands for the codes of its cities.
        Set<String> codes = new HashSet<>();
        JSONArray cities = p.get("city") == null ? null : data.getJSONObject("cities").optJSONArray(p.get("city"));
        for (JSONObject c : cities == null ? List.of(new JSONObject().put("CODE", p.get("city"))) : objects(cities)) {
            codes.add(c.optString("CODE"));
        }
        if (key != null) {
            for (JSONObject o : all(key)) {
                if (codes.contains(o.getString("city"))) {
                    items.add(pick(o, "lid", "title", "image", "line", "url").put("type", type));
                }
            }
        }
        int size = Math.max(1, number(p.get("pageSize"), 18));
        int index0 = number(p.get("pageIndex"), 0);
        return new JSONObject().put("code", "0").put("message", "成功").put("topic_datas", new JSONArray())
                .put("page_info", new JSONObject().put("page_count", String.valueOf(pages(items.size(), size)))
                        .put("page_index", String.valueOf(index0)))
                .put("datas", page(items, index0, size));
    }

    private JSONObject spotView(String spotid) throws JSONException {
        JSONObject s = find("spots", "spotid", spotid);
        return pick(s, "spotid", "name", "title", "addr", "geo", "image", "desc", "tips", "url")
                .put("isCart", "0").put("isFavorite", "0");
    }

    private JSONObject line(String lid) throws JSONException {
        JSONObject l = find("lines", "lid", lid);
        if (l == null) {
            return codeFail("线路不存在");
        }
        JSONArray trips = new JSONArray().put(new JSONObject().put("tripid", "all").put("tripname", "全部"));
        for (JSONObject t : objects(l.getJSONArray("trips"))) {
            trips.put(pick(t, "tripid", "tripname"));
        }
        return new JSONObject().put("code", "0").put("summary", pick(l, "lid", "image", "title", "line"))
                .put("extras", l.getJSONArray("extras")).put("trip", trips);
    }

    /**
     * One trip of a line. The "all" entry that line() lists first is no trip of its own: the client
     * asks for each trip in turn and counts only the answers that hold the asked-for array.
     */
    private JSONObject trip(String lid, String tripid) throws JSONException {
        JSONObject l = find("lines", "lid", lid);
        if (l == null) {
            return codeFail("线路不存在");
        }
        JSONObject out = new JSONObject().put("code", "0");
        String[] keys = {"viewspot", "food", "shopping", "hotel", "pathway"};
        for (String k : keys) {
            out.put(k, new JSONArray());
        }
        boolean found = false;
        for (JSONObject t : objects(l.getJSONArray("trips"))) {
            if (!t.getString("tripid").equals(tripid)) {
                continue;
            }
            found = true;
            for (String s : strings(t.getJSONArray("spots"))) {
                out.getJSONArray("viewspot").put(spotView(s));
            }
            for (int k = 1; k < keys.length; k++) {
                for (JSONObject o : objects(t.getJSONArray(keys[k]))) {
                    out.getJSONArray(keys[k]).put(o);
                }
            }
        }
        return found ? out : codeFail("行程不存在");
    }

    private JSONObject destination(String lid) throws JSONException {
        JSONObject d = find("destinations", "lid", lid);
        if (d == null) {
            // summary stays present, with an empty lid (-> 23002)
            return codeFail("目的地不存在").put("summary", new JSONObject().put("lid", "").put("image", ""));
        }
        JSONObject out = pick(d, "extras", "food", "culture", "shopping", "special", "yule").put("code", "0")
                .put("summary", pick(d, "lid", "image", "title", "line"));
        JSONArray refway = new JSONArray();
        for (String ref : strings(d.getJSONArray("refway"))) {
            refway.put(pick(find("lines", "lid", ref), "lid", "image", "line", "title"));
        }
        JSONArray trips = new JSONArray();
        for (JSONObject t : objects(d.getJSONArray("trips"))) {
            trips.put(pick(t, "tripid", "tripname"));
        }
        return out.put("refway", refway).put("trip", trips);
    }

    private JSONObject destinationPoint(String lid, String tripid) throws JSONException {
        JSONObject d = find("destinations", "lid", lid);
        JSONArray list = new JSONArray();
        for (JSONObject t : objects(d == null ? null : d.getJSONArray("trips"))) {
            if (t.getString("tripid").equals(tripid)) {
                for (String s : strings(t.getJSONArray("spots"))) {
                    list.put(spotView(s));
                }
            }
        }
        return new JSONObject().put("code", "0").put("datas", list);
    }

    private JSONObject spot(String spotid) throws JSONException {
        JSONObject s = find("spots", "spotid", spotid);
        if (s == null) {
            return new JSONObject().put("code", "1").put("message", "景点不存在");
        }
        return pick(s, "spotid", "name", "addr", "geo", "desc", "tips", "season", "url", "images")
                .put("code", "0").put("message", "查询景点详情成功").put("isCart", "0").put("isFavorite", "0").put("isPraise", "0");
    }

    private JSONObject stopPlace(String pid) throws JSONException {
        JSONObject s = find("stops", "pid", pid);
        if (s == null) {
            return new JSONObject().put("code", "1").put("message", "停车发呆地不存在");
        }
        return pick(s, "pid", "name", "addr", "desc", "geo", "reason", "way", "time", "images")
                .put("code", "0").put("message", "查询停车发呆地详情成功");
    }

    /** Provinces for pid "-1", else the cities of province CODE pid. */
    private JSONObject city(String pid) throws JSONException {
        JSONArray list = pid == null ? null : data.getJSONObject("cities").optJSONArray(pid);
        return new JSONObject().put("code", list == null ? "1" : "0").put("datas", list == null ? new JSONArray() : list);
    }

    /** The camp page the WebView opens (get_camp_detail + "&suppId="). */
    private String campPage(String suppId) throws JSONException {
        JSONObject favorites = data.getJSONObject("favorites");
        for (Iterator<String> it = favorites.keys(); it.hasNext(); ) {
            for (JSONObject c : objects(favorites.getJSONObject(it.next()).optJSONArray("15"))) {
                if (c.getString("obj_id").equals(suppId)) {
                    return "<html><head><meta charset=\"utf-8\"><title>" + c.getString("title") + "</title></head><body><h3>"
                            + c.getString("title") + "</h3><p>" + c.getString("desc") + "</p></body></html>";
                }
            }
        }
        return null;
    }
}
