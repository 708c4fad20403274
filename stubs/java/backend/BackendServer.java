// Stand-in for the app's backend server: a small in-memory HTTP server (JDK com.sun.net.httpserver +
// fastjson) serving the API paths of helper/Const.java under /api/, the web screens under /web/ and
// uploaded files under /uploads/. State is seeded at start and changed by what the app sends.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final int IMAGE = 1, VIDEO = 2; // article show_type
    private static final int WECHAT_PAY = 1, ALIPAY = 2;

    private final HttpServer server;
    private final String url;
    private final Random random = new Random();
    private int nextId = 100;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> captchas = new LinkedHashMap<>();
    /** "login_third_party:identification_code" -> user id */
    private final Map<String, Integer> thirdParty = new HashMap<>();
    private final Map<Integer, Integer> unread = new HashMap<>();
    /** "like:article:3" -> ids of the users who marked it */
    private final Map<String, Set<Integer>> marks = new HashMap<>();
    private final List<JSONObject> classes = new ArrayList<>();
    private final Map<Integer, Article> articles = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> goods = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> auctions = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> addresses = new LinkedHashMap<>();
    private final List<JSONObject> banners = new ArrayList<>();
    private final List<JSONObject> announcements = new ArrayList<>();
    private final List<JSONObject> bootstraps = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final JSONObject version = new JSONObject(true);

    private static class User {
        int id, integral;
        String phone, areaCode, password, nickName, avatar, inviterCode, registrationId, createdAt;
    }

    private static class Article {
        int id, userId, classId, showType, pageView, share, canComment = 1;
        String title, content, video, videoCover, keywords, createdAt;
        List<String> images = new ArrayList<>();
        List<JSONObject> comments = new ArrayList<>();
    }

    private static class Req {
        String method, path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String token;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A refusal: HTTP status and JSON body. */
    private static class Fail extends RuntimeException {
        final int code;
        final JSONObject body;

        Fail(int code, JSONObject body) {
            super(body.getString("message"), null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        seed();
        // Started from a daemon thread, so the server's dispatcher thread is a daemon too and a
        // test that never calls stop() does not keep the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return url;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** The last captcha sent to this phone (with or without its country code), or null. */
    public synchronized String lastCaptcha(String phone) {
        String key = digits(phone);
        String code = captchas.get(key);
        if (code == null) {
            for (Map.Entry<String, String> e : captchas.entrySet()) {
                if (e.getKey().endsWith(key)) {
                    code = e.getValue();
                }
            }
        }
        return code;
    }

    /** A copy of the newest order of the user with this login token, or null. */
    public synchronized JSONObject lastOrder(String token) {
        Integer uid = tokens.get(token);
        JSONObject last = null;
        for (JSONObject order : orders.values()) {
            if (uid != null && order.getIntValue("user_id") == uid) last = order;
        }
        return last == null ? null : (JSONObject) last.clone();
    }

    /** Publishes a new Android version, so the app's version check offers an update. */
    public synchronized void setAndroidVersion(String versionName, boolean force) {
        String apk = "app-" + versionName + ".apk";
        files.put(apk, "PK stand-in apk".getBytes(StandardCharsets.UTF_8));
        version.put("android_version", versionName);
        version.put("android_url", url + "uploads/" + apk);
        version.put("android_force_upgrade", force ? "2" : "1");
        version.put("android_remark", "1. 修复已知问题\n2. 优化使用体验");
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in listening on " + s.getUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                Req r = read(ex, path.substring(5));
                String out;
                int code = 200;
                synchronized (this) {
                    try {
                        out = JSON.toJSONString(api(r));
                    } catch (Fail f) {
                        code = f.code;
                        out = JSON.toJSONString(f.body);
                    }
                }
                send(ex, code, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/")) {
                byte[] b;
                synchronized (this) {
                    b = files.get(path.substring(9));
                }
                if (b == null) {
                    send(ex, 404, "application/json; charset=utf-8", "{\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), b);
                }
            } else if (path.equals("/web") || path.startsWith("/web/")) {
                send(ex, 200, "text/html; charset=utf-8", WEB_PAGE.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "application/json; charset=utf-8", "{\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"message\":\"Server Error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static final String WEB_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>web</title></head>"
            + "<body><div id=\"page\"></div><script>function show(){document.getElementById('page')"
            + ".textContent=location.hash.replace('#/','')||'Index';}window.onhashchange=show;show();"
            + "</script></body></html>";

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static Req read(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) {
                multipart(body, m.group(1), r);
            }
        } else if (type.contains("json") && body.length > 0) {
            JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> e : json.entrySet()) {
                Object v = e.getValue();
                put(r, e.getKey(), v instanceof String ? (String) v : JSON.toJSONString(v));
            }
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            r.token = auth.substring(7).trim();
        }
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            put(r, URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** "images[]" and "images[0]" fold into "images"; repeated keys are joined with commas. */
    private static void put(Req r, String k, String v) {
        k = k.replaceAll("\\[\\d*]$", "");
        String old = r.p.get(k);
        r.p.put(k, old == null || old.isEmpty() ? v : old + "," + v);
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, dash, 0);
        while (i >= 0) {
            int s = i + dash.length;
            if (s + 1 >= b.length || (b[s] == '-' && b[s + 1] == '-')) break;
            int he = indexOf(b, sep, s);
            int next = he < 0 ? -1 : indexOf(b, dash, he + 4);
            if (next < 0) break;
            String head = new String(b, s, he - s, StandardCharsets.UTF_8);
            byte[] part = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name != null && fileName != null) {
                r.files.put(name, part);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                put(r, name, new String(part, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?<![A-Za-z])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (b[i + j] != p[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- routes

    private Object api(Req r) {
        String p = r.path;
        if (p.startsWith("goods/") && p.substring(6).matches("\\d+")) return goodsDetail(r, Integer.parseInt(p.substring(6)));
        if (p.startsWith("auaction/") && p.substring(9).matches("\\d+")) return auctionDetail(r, Integer.parseInt(p.substring(9)));
        if (p.startsWith("version/")) return version;
        switch (p) {
            case "auth/code": return sendCaptcha(r);
            case "auth/register": return register(r);
            case "auth/login": return login(r);
            case "auth/forget-password": return forgetPassword(r);
            case "user/show": return userShow(r);
            case "user/refresh-jpushid": return refreshJpushId(r);
            case "article/class": return articleClasses();
            case "article/hot": return articleHot(r);
            case "article/search": return articleSearch(r);
            case "article/show": return articleShow(r);
            case "article/store": return articleSave(r, null);
            case "article/update": return articleUpdate(r);
            case "article/operate": return articleOperate(r);
            case "article/share": return articleShare(r);
            case "article/comment": return articleComment(r);
            case "goods/follow": return toggle(r, "follow:goods:", goods, "商品不存在");
            case "goods/share": return goodsShare(r);
            case "auaction": return auctionList(r);
            case "auaction/collect": return toggle(r, "collect:auaction:", auctions, "拍品不存在");
            case "auaction/share": return auctionShare(r);
            case "pay/bid": return payBid(r);
            case "pay/auaction": return payAuction(r);
            case "address/store": return addressStore(r);
            case "pay/recharge": return payRecharge(r);
            case "asset/upload": return upload(r);
            case "banner": return banners(r);
            case "announcement": return new JSONArray(new ArrayList<>(announcements));
            case "bootstrap": return new JSONArray(new ArrayList<>(bootstraps));
            case "message/unread": return o("count", unread.getOrDefault(uid(r), 0));
            default: throw fail(404, "Not Found");
        }
    }

    // ---------------------------------------------------------------- accounts

    private Object sendCaptcha(Req r) {
        String phone = digits(r.s("mobile_phone"));
        if (phone.isEmpty()) throw invalid("mobile_phone", "手机号不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, code);
        System.out.println("[SMS] 验证码 " + code + " -> " + phone);
        return o("message", "验证码已发送");
    }

    /** Checks and uses up the captcha sent to area_code + mobile_phone (or to mobile_phone alone). */
    private void checkCaptcha(Req r) {
        String code = r.s("code");
        if (code.isEmpty()) throw invalid("code", "验证码不能为空");
        String full = digits(r.s("area_code") + r.s("mobile_phone")), local = digits(r.s("mobile_phone"));
        if (code.equals(captchas.get(full))) {
            captchas.remove(full);
        } else if (code.equals(captchas.get(local))) {
            captchas.remove(local);
        } else {
            throw invalid("code", "验证码错误或已过期");
        }
    }

    private void checkPassword(String password) {
        if (password.isEmpty()) throw invalid("password", "密码不能为空");
        if (password.length() < 6) throw invalid("password", "密码长度不能少于6位");
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    private Object register(Req r) {
        String phone = r.s("mobile_phone");
        if (phone.isEmpty()) throw invalid("mobile_phone", "手机号不能为空");
        boolean third = isThirdParty(r);
        User u = byPhone(phone);
        if (u != null && !third) throw invalid("mobile_phone", "该手机号已注册");
        if (u == null) checkPassword(r.s("password"));
        checkCaptcha(r);
        if (u == null) {
            // A new account; an existing one is only bound to the third-party login below.
            u = new User();
            u.id = ++nextId;
            u.phone = phone;
            u.areaCode = r.s("area_code");
            u.password = r.s("password");
            u.inviterCode = r.s("share_code");
            u.createdAt = now(0);
            users.put(u.id, u);
            unread.put(u.id, 1); // the welcome message
        }
        if (third) thirdParty.put(r.s("login_third_party") + ":" + r.s("identification_code"), u.id);
        return signIn(u, r);
    }

    /** login_third_party "mobile" / "mobile_code" (or none) is a phone login; others (wechat, qq, weibo) are third-party. */
    private static boolean isThirdParty(Req r) {
        String type = r.s("login_third_party");
        return !type.isEmpty() && !type.equals("mobile") && !type.equals("mobile_code") && !r.s("identification_code").isEmpty();
    }

    private Object login(Req r) {
        String third = r.s("identification_code");
        User u;
        if (isThirdParty(r)) {
            Integer id = thirdParty.get(r.s("login_third_party") + ":" + third);
            if (id == null) return o("token", "unregister");
            u = users.get(id);
        } else {
            String phone = r.s("mobile_phone");
            if (phone.isEmpty()) throw invalid("mobile_phone", "手机号不能为空");
            u = byPhone(phone);
            if (u == null) throw invalid("mobile_phone", "该手机号未注册");
            String type = r.s("login_third_party");
            if (type.equals("mobile") || type.isEmpty() && !r.s("password").isEmpty()) {
                if (!r.s("password").equals(u.password)) throw invalid("password", "密码错误");
            } else {
                checkCaptcha(r);
            }
        }
        return signIn(u, r);
    }

    private JSONObject signIn(User u, Req r) {
        if (!r.s("registration_id").isEmpty()) u.registrationId = r.s("registration_id");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return o("token", token);
    }

    private Object forgetPassword(Req r) {
        String phone = r.s("mobile_phone");
        if (phone.isEmpty()) throw invalid("mobile_phone", "手机号不能为空");
        User u = byPhone(phone);
        if (u == null) throw invalid("mobile_phone", "该手机号未注册");
        checkPassword(r.s("password"));
        checkCaptcha(r);
        u.password = r.s("password");
        return o("message", "密码修改成功");
    }

    /** The share code sent when this phone registered ("" for none), or null for no such account. */
    public synchronized String inviterCode(String phone) {
        User u = byPhone(phone);
        return u == null ? null : u.inviterCode;
    }

    private int uid(Req r) {
        Integer id = r.token == null ? null : tokens.get(r.token);
        if (id == null) throw fail(401, "Unauthenticated.");
        return id;
    }

    private int optUid(Req r) {
        Integer id = r.token == null ? null : tokens.get(r.token);
        return id == null ? 0 : id;
    }

    private Object userShow(Req r) {
        User u = users.get(uid(r));
        int articleCount = 0, commentCount = 0;
        for (Article a : articles.values()) {
            if (a.userId == u.id) articleCount++;
            for (JSONObject c : a.comments) {
                if (c.getIntValue("user_id") == u.id) commentCount++;
            }
        }
        return o("id", u.id, "mobile_phone", u.phone, "area_code", u.areaCode, "nick_name", u.nickName,
                "avatar", u.avatar, "integral", u.integral, "created_at", u.createdAt,
                "cache", o("article_count", articleCount, "article_comments_count", commentCount));
    }

    private Object refreshJpushId(Req r) {
        User u = users.get(uid(r));
        String id = r.s("registration_id").isEmpty() ? r.s("jpush_id") : r.s("registration_id");
        if (id.isEmpty()) throw invalid("registration_id", "推送ID不能为空");
        u.registrationId = id;
        return o("message", "更新成功");
    }

    private JSONObject userBrief(int id) {
        User u = users.get(id);
        return u == null ? null : o("id", u.id, "nick_name", u.nickName == null ? u.phone : u.nickName, "avatar", u.avatar);
    }

    // ---------------------------------------------------------------- articles

    private Object articleClasses() {
        JSONArray list = new JSONArray();
        for (JSONObject c : classes) {
            if (c.getIntValue("id") != 1) list.add(c); // class 1 is the one the app appends itself
        }
        return list;
    }

    private JSONObject classOf(int id) {
        for (JSONObject c : classes) {
            if (c.getIntValue("id") == id) return c;
        }
        return null;
    }

    private Article article(Req r) {
        int id = r.i("article_id", r.i("id", 0));
        Article a = articles.get(id);
        if (a == null) throw fail(404, "帖子不存在");
        return a;
    }

    private JSONObject articleView(Article a, int uid, boolean detail) {
        JSONArray thumb = new JSONArray();
        for (int i = 0; i < a.images.size(); i++) thumb.add(o("id", i + 1, "picture_url", a.images.get(i)));
        JSONObject v = o("id", a.id, "class", classOf(a.classId),
                "user", userBrief(a.userId), "title", a.title, "content", a.content, "show_type", a.showType,
                "thumb", thumb, "video", a.video, "video_cover", a.videoCover, "keywords", a.keywords,
                "like", count("like:article:" + a.id), "is_like", marked("like:article:" + a.id, uid),
                "is_collect", marked("collect:article:" + a.id, uid), "share", a.share, "page_view", a.pageView,
                "comment_count", a.comments.size(), "can_comment", a.canComment,
                "created_at", a.createdAt);
        if (detail) {
            JSONArray comments = new JSONArray();
            for (int i = a.comments.size() - 1; i >= 0; i--) {
                JSONObject c = (JSONObject) a.comments.get(i).clone();
                c.put("user", userBrief(c.getIntValue("user_id")));
                comments.add(c);
            }
            v.put("comment", comments);
        }
        return v;
    }

    private JSONObject articlePage(Req r, List<Article> list) {
        int uid = optUid(r);
        List<JSONObject> views = new ArrayList<>();
        for (Article a : list) views.add(articleView(a, uid, false));
        return page(r, views);
    }

    private Object articleHot(Req r) {
        List<Article> list = new ArrayList<>(articles.values());
        list.sort(Comparator.comparing((Article a) -> a.createdAt).thenComparingInt(a -> a.id).reversed());
        if (r.i("show_index", 1) == 1) {
            list.sort(Comparator.comparingInt((Article a) -> -(count("like:article:" + a.id) * 3
                    + a.comments.size() * 2 + a.share * 2 + a.pageView)));
        }
        return articlePage(r, list);
    }

    private Object articleSearch(Req r) {
        String kw = r.s("keywords").toLowerCase();
        int classId = r.i("class_id", 0);
        List<Article> list = new ArrayList<>();
        for (Article a : articles.values()) {
            String text = (a.title + " " + a.content + " " + a.keywords).toLowerCase();
            if ((classId == 0 || a.classId == classId) && (kw.isEmpty() || text.contains(kw))) list.add(0, a);
        }
        return articlePage(r, list);
    }

    private Object articleShow(Req r) {
        Article a = article(r);
        a.pageView++;
        return articleView(a, optUid(r), true);
    }

    private Object articleUpdate(Req r) {
        int uid = uid(r);
        Article a = article(r);
        if (a.userId != uid) throw fail(403, "无权修改该帖子");
        return articleSave(r, a);
    }

    /** Stores a new article (a == null) or updates a, from title, content, class_id, images, video, video_cover, keywords. */
    private Object articleSave(Req r, Article a) {
        int uid = uid(r);
        boolean update = a != null;
        String title = update && !r.p.containsKey("title") ? a.title : r.s("title");
        if (title.isEmpty()) throw invalid("title", "标题不能为空");
        int classId = r.i("class_id", update ? a.classId : 0);
        if (classOf(classId) == null) throw invalid("class_id", "请选择帖子分类");
        if (!update) {
            a = new Article();
            a.id = ++nextId;
            a.userId = uid;
            a.createdAt = now(0);
            a.content = a.keywords = a.video = a.videoCover = "";
            articles.put(a.id, a);
        }
        // On update, fields that are not sent keep their values.
        a.classId = classId;
        a.title = title;
        a.content = field(r, a.content, "content");
        a.keywords = field(r, a.keywords, "keywords");
        String images = field(r, null, "images", "thumb");
        if (images != null) a.images = urls(images);
        a.video = field(r, a.video, "video", "video_link");
        a.videoCover = field(r, a.videoCover, "video_cover", "cover");
        a.showType = a.video.isEmpty() ? IMAGE : VIDEO;
        return articleView(a, uid, true);
    }

    /** The first of keys that was sent, else old. */
    private static String field(Req r, String old, String... keys) {
        for (String k : keys) {
            if (r.p.containsKey(k)) return r.s(k);
        }
        return old;
    }

    private static List<String> urls(String s) {
        List<String> out = new ArrayList<>();
        if (s.startsWith("[")) {
            for (Object o : JSON.parseArray(s)) {
                if (o instanceof JSONObject) {
                    JSONObject j = (JSONObject) o;
                    o = j.containsKey("url") ? j.get("url") : j.get("picture_url");
                }
                if (o != null && !o.toString().isEmpty()) out.add(o.toString());
            }
        } else {
            for (String u : s.split(",")) {
                if (!u.trim().isEmpty()) out.add(u.trim());
            }
        }
        return out;
    }

    private Object articleOperate(Req r) {
        int uid = uid(r);
        Article a = article(r);
        String type = r.s("operate_type");
        if (!type.equals("like") && !type.equals("collect")) throw invalid("operate_type", "操作类型不正确");
        flip(type + ":article:" + a.id, uid);
        return articleView(a, uid, false);
    }

    private Object articleShare(Req r) {
        Article a = article(r);
        a.share++;
        JSONArray images = new JSONArray();
        for (String u : a.images) images.add(o("picture_url", u));
        return o("title", a.title, "desc", brief(a.content), "share_url", url + "web/#/ArticleDetail?id=" + a.id, "images", images);
    }

    private Object articleComment(Req r) {
        int uid = uid(r);
        Article a = article(r);
        String content = r.s("content");
        if (content.isEmpty()) throw invalid("content", "评论内容不能为空");
        if (a.canComment != 1) throw invalid("content", "该帖子不允许评论");
        JSONObject c = o("id", ++nextId, "article_id", a.id, "user_id", uid, "content", content, "created_at", now(0));
        a.comments.add(c);
        if (a.userId != uid) unread.merge(a.userId, 1, Integer::sum);
        JSONObject v = (JSONObject) c.clone();
        v.put("user", userBrief(uid));
        return v;
    }

    // ---------------------------------------------------------------- goods and auctions

    private Object toggle(Req r, String key, Map<Integer, JSONObject> items, String missing) {
        int uid = uid(r);
        int id = r.i("id", 0);
        if (!items.containsKey(id)) throw fail(404, missing);
        return o("is_collect", flip(key + id, uid));
    }

    private Object goodsDetail(Req r, int id) {
        JSONObject g = goods.get(id);
        if (g == null) throw fail(404, "商品不存在");
        JSONObject v = (JSONObject) g.clone();
        v.put("is_collect", marked("follow:goods:" + id, optUid(r)));
        v.put("follow_count", count("follow:goods:" + id));
        return v;
    }

    private Object goodsShare(Req r) {
        JSONObject g = goods.get(r.i("id", 0));
        if (g == null) throw fail(404, "商品不存在");
        g.put("share", g.getIntValue("share") + 1);
        return o("title", g.getString("name"), "desc", brief(g.getString("content")),
                "share_url", url + "web/#/server/ShopDetail?id=" + g.getIntValue("id"), "images", g.get("images"));
    }

    private JSONObject auctionView(JSONObject a, int uid) {
        JSONObject v = (JSONObject) a.clone();
        long now = System.currentTimeMillis();
        JSONArray bids = a.getJSONArray("bid");
        v.put("state_string", now < time(a.getString("start_at")) ? "即将开始" : now < time(a.getString("end_at")) ? "竞拍中" : "已结束");
        v.put("final_price", bids.isEmpty() ? a.getIntValue("starting_price") : bids.getJSONObject(0).getIntValue("bid_amount"));
        v.put("cache", o("bid_count", bids.size()));
        v.put("is_collect", marked("collect:auaction:" + a.getIntValue("id"), uid));
        return v;
    }

    private Object auctionDetail(Req r, int id) {
        JSONObject a = auctions.get(id);
        if (a == null) throw fail(404, "拍品不存在");
        a.put("pv", a.getIntValue("pv") + 1);
        return auctionView(a, optUid(r));
    }

    /** Auctions by state: type "1" in bidding, "2" upcoming, "3" ended; no type lists all. */
    private Object auctionList(Req r) {
        String[] states = {"", "竞拍中", "即将开始", "已结束"};
        int type = r.i("type", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : auctions.values()) {
            JSONObject v = auctionView(a, optUid(r));
            if (type < 1 || type > 3 || states[type].equals(v.getString("state_string"))) list.add(v);
        }
        return page(r, list);
    }

    private Object auctionShare(Req r) {
        JSONObject a = auctions.get(r.i("id", 0));
        if (a == null) throw fail(404, "拍品不存在");
        a.put("share", a.getIntValue("share") + 1);
        return o("title", a.getString("name"), "desc", "起拍价" + a.getIntValue("starting_price") + "元",
                "share_url", url + "web/#/partner/PartnerDetail?id=" + a.getIntValue("id"), "images", a.get("images"));
    }

    // ---------------------------------------------------------------- payments (always left unpaid)

    private Object payBid(Req r) {
        int uid = uid(r);
        JSONObject a = auctions.get(r.i("auaction_item_id", 0));
        if (a == null) throw invalid("auaction_item_id", "拍品不存在");
        JSONObject v = auctionView(a, uid);
        if (!"竞拍中".equals(v.getString("state_string"))) throw invalid("auaction_item_id", "该拍品当前不在竞拍中");
        JSONArray bids = a.getJSONArray("bid");
        int min = bids.isEmpty() ? a.getIntValue("starting_price") : v.getIntValue("final_price") + a.getIntValue("step_price");
        int amount = r.i("bid_amount", 0);
        if (amount < min) throw invalid("bid_amount", "出价不能低于" + min + "元");
        int payType = payType(r);
        if (!bids.isEmpty()) {
            JSONObject outbid = orders.get(bids.getJSONObject(0).getIntValue("id"));
            if (outbid != null && outbid.getIntValue("user_id") != uid) unread.merge(outbid.getIntValue("user_id"), 1, Integer::sum);
        }
        JSONObject order = order(uid, "bid", amount, payType);
        order.put("auaction_item_id", a.getIntValue("id"));
        bids.add(0, o("id", order.getIntValue("id"), "auaction_item_id", a.getIntValue("id"), "bid_amount", amount,
                "order_state_string", "待支付"));
        return payParams(order);
    }

    private Object payAuction(Req r) {
        int uid = uid(r);
        JSONObject order = orders.get(r.i("order_auaction_id", 0));
        if (order == null || order.getIntValue("user_id") != uid) throw invalid("order_auaction_id", "订单不存在");
        JSONObject address = addresses.get(r.i("address_id", 0));
        if (address == null || address.getIntValue("user_id") != uid) throw invalid("address_id", "请选择收货地址");
        order.put("address_id", address.getIntValue("id"));
        order.put("pay_type", payType(r));
        return payParams(order);
    }

    /** A delivery address of the user (what the address pages store), from name, mobile_phone and address. */
    private Object addressStore(Req r) {
        int uid = uid(r);
        if (r.s("address").isEmpty()) throw invalid("address", "收货地址不能为空");
        JSONObject address = o("id", ++nextId, "user_id", uid, "name", r.s("name"), "mobile_phone", r.s("mobile_phone"),
                "address", r.s("address"));
        addresses.put(address.getIntValue("id"), address);
        return address;
    }

    private Object payRecharge(Req r) {
        int uid = uid(r);
        int integral = r.i("integral", 0);
        if (integral < 1) throw invalid("integral", "充值积分不能少于1");
        JSONObject order = order(uid, "recharge", integral, payType(r));
        order.put("integral", integral);
        return payParams(order);
    }

    private int payType(Req r) {
        int t = r.i("pay_type", 0);
        if (t != WECHAT_PAY && t != ALIPAY) throw invalid("pay_type", "请选择支付方式");
        return t;
    }

    private JSONObject order(int uid, String type, int amount, int payType) {
        JSONObject order = o("id", ++nextId, "user_id", uid, "type", type, "amount", amount, "pay_type", payType,
                "order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId,
                "state", "待支付", "created_at", now(0));
        orders.put(order.getIntValue("id"), order);
        return order;
    }

    private JSONObject payParams(JSONObject order) {
        String no = order.getString("order_no");
        if (order.getIntValue("pay_type") == ALIPAY) {
            return o("pay_params", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + no
                    + "&total_amount=" + order.getIntValue("amount") + "&subject=order" + order.getIntValue("id"));
        }
        String nonce = Long.toHexString(random.nextLong());
        return o("pay_params", o("appid", "wx_stand_in", "partnerid", "1900000000", "prepayid", "wx" + no,
                "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", Integer.toHexString((no + nonce).hashCode())));
    }

    // ---------------------------------------------------------------- files and home data

    private Object upload(Req r) {
        int uid = uid(r);
        byte[] b = r.files.get("file");
        if (b == null || b.length == 0) throw invalid("file", "请选择要上传的文件");
        String ext = r.fileNames.get("file").replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1").toLowerCase();
        String model = r.s("model").replaceAll("[^A-Za-z0-9]", "");
        String name = (model.isEmpty() ? "file" : model) + "-" + (++nextId) + (ext.isEmpty() ? ".bin" : ext);
        files.put(name, b);
        String fileUrl = url + "uploads/" + name;
        if ("user".equals(model)) users.get(uid).avatar = fileUrl; // the avatar upload of the profile page
        return o("url", fileUrl);
    }

    private Object banners(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject b : banners) {
            if (r.s("recommend").isEmpty() || r.s("recommend").equals(b.getString("recommend"))) list.add(b);
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    private JSONObject page(Req r, List<JSONObject> all) {
        int per = Math.max(1, r.i("per_page", 10)), page = Math.max(1, r.i("page", 1));
        int from = Math.min(all.size(), (page - 1) * per), to = Math.min(all.size(), from + per);
        return o("current_page", page, "last_page", Math.max(1, (all.size() + per - 1) / per), "per_page", per,
                "total", all.size(), "data", new JSONArray(new ArrayList<>(all.subList(from, to))));
    }

    private int count(String key) {
        Set<Integer> s = marks.get(key);
        return s == null ? 0 : s.size();
    }

    private int marked(String key, int uid) {
        Set<Integer> s = marks.get(key);
        return s != null && s.contains(uid) ? 1 : 0;
    }

    /** Toggles the user's mark; returns 1 when now marked. */
    private int flip(String key, int uid) {
        Set<Integer> s = marks.computeIfAbsent(key, k -> new HashSet<>());
        if (s.remove(uid)) return 0;
        s.add(uid);
        return 1;
    }

    private static Fail fail(int code, String message) {
        return new Fail(code, o("message", message));
    }

    private static Fail invalid(String field, String message) {
        return new Fail(422, o("message", message, "errors", o(field, new JSONArray(List.of(message)))));
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String brief(String s) {
        return s == null ? "" : s.length() > 40 ? s.substring(0, 40) + "…" : s;
    }

    private static String now(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    private static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) img.setRGB(x, y, (x + y) % 4 == 0 ? Color.WHITE.getRGB() : rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- start-up data

    private void seed() {
        String[] images = {"startup", "banner", "cover", "avatar", "picture"};
        int[] colors = {0xD81E06, 0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA};
        for (int i = 0; i < images.length; i++) files.put(images[i] + ".png", png(colors[i]));
        String img = url + "uploads/";

        User editor = new User();
        editor.id = 1;
        editor.phone = "13800000000";
        editor.areaCode = "+86";
        editor.password = "123456";
        editor.nickName = "小编";
        editor.avatar = img + "avatar.png";
        editor.createdAt = now(-86400000L * 30);
        users.put(1, editor);

        String[] classNames = {"寻人", "新闻资讯", "生活服务", "求助问答", "二手闲置"};
        for (int i = 0; i < classNames.length; i++) {
            classes.add(o("id", i + 1, "name", classNames[i], "cover", img + "cover.png"));
        }
        seedArticle(2, "欢迎来到社区", "这里可以发帖、评论、点赞和收藏，也可以参与竞拍。", List.of(img + "picture.png"), "", -86400000L * 2);
        seedArticle(3, "周末便民服务活动通知", "本周六上午九点在社区广场举行便民服务活动，欢迎参加。", List.of(img + "picture.png", img + "cover.png"), "", -3600000L * 5);
        seedArticle(4, "视频：社区新貌", "一起来看看社区的新变化。", List.of(), "<iframe src=\"" + url + "web/#/Video\"></iframe>", -600000L);
        articles.get(3).videoCover = img + "cover.png";

        JSONArray goodsImages = new JSONArray(List.of(o("id", 1, "url", img + "picture.png")));
        goods.put(1, o("id", 1, "name", "社区定制帆布袋", "price", 39, "integral", 390, "stock", 100,
                "content", "环保帆布袋，可用积分兑换。", "images", goodsImages, "share", 0));
        goods.put(2, o("id", 2, "name", "爱心助学公益活动", "price", 0, "integral", 0, "stock", 0,
                "content", "为山区学校募集图书，欢迎支持。", "images", goodsImages, "share", 0));

        JSONArray bidImages = new JSONArray(List.of(o("id", 1, "url", img + "picture.png")));
        auctions.put(1, o("id", 1, "name", "手工紫砂茶壶", "starting_price", 100, "step_price", 10,
                "start_at", now(-3600000L), "end_at", now(86400000L * 2), "pv", 0, "share", 0,
                "images", bidImages, "bid", new JSONArray()));
        auctions.put(2, o("id", 2, "name", "名家书法作品", "starting_price", 500, "step_price", 50,
                "start_at", now(86400000L), "end_at", now(86400000L * 3), "pv", 0, "share", 0,
                "images", bidImages, "bid", new JSONArray()));

        // type: 1 web page (url), 2 article, 3 auction, 4 goods, 5 support (target_id)
        banners.add(o("id", 1, "picture", img + "banner.png", "type", 2, "target_id", 1, "url", "", "recommend", "1"));
        banners.add(o("id", 2, "picture", img + "picture.png", "type", 3, "target_id", 1, "url", "", "recommend", "1"));
        announcements.add(o("id", 1, "title", "社区公告：本周六举行便民服务活动", "content", "欢迎大家参加。",
                "created_at", now(-3600000L)));
        bootstraps.add(o("id", 1, "picture", img + "startup.png", "status", 1, "type", 2, "target_id", 1, "url", ""));

        version.putAll(o("ios_version", "3.0.7", "ios_url", "", "ios_config", "0", "ios_remark", "",
                "ios_force_upgrade", "1", "android_version", "3.0.7", "android_url", "", "android_force_upgrade", "1",
                "android_upgrade_method", "1", "android_remark", "", "android_config", "0"));
    }

    private void seedArticle(int classId, String title, String content, List<String> images, String video, long age) {
        Article a = new Article();
        a.id = articles.size() + 1;
        a.userId = 1;
        a.classId = classId;
        a.title = title;
        a.content = content;
        a.keywords = classOf(classId).getString("name");
        a.images = new ArrayList<>(images);
        a.video = video;
        a.showType = video.isEmpty() ? IMAGE : VIDEO;
        a.createdAt = now(age);
        articles.put(a.id, a);
    }
}
