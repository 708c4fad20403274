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

    private static class Request {
        String method, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String token;

        String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        int intParam(String key, int fallback) {
            try {
                return (int) Double.parseDouble(param(key));
            } catch (NumberFormatException e) {
                return fallback;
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
            Thread thread = new Thread(task, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        seed();
        // Started from a daemon thread, so the server's dispatcher thread is a daemon too and does
        // not keep the JVM alive.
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

    public String getUrl() {
        return url;
    }

    /** The last captcha sent to this phone (with or without its country code), or null. */
    public synchronized String lastCaptcha(String phone) {
        String key = digits(phone);
        String code = captchas.get(key);
        if (code == null) {
            for (Map.Entry<String, String> entry : captchas.entrySet()) {
                if (entry.getKey().endsWith(key)) {
                    code = entry.getValue();
                }
            }
        }
        return code;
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
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in listening on " + backend.getUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                Request request = read(exchange, path.substring(5));
                String out;
                int code = 200;
                synchronized (this) {
                    try {
                        out = JSON.toJSONString(api(request));
                    } catch (Fail failure) {
                        code = failure.code;
                        out = JSON.toJSONString(failure.body);
                    }
                }
                send(exchange, code, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(path.substring(9));
                }
                if (bytes == null) {
                    send(exchange, 404, "application/json; charset=utf-8", "{\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(path), bytes);
                }
            } else if (path.equals("/web") || path.startsWith("/web/")) {
                send(exchange, 200, "text/html; charset=utf-8", WEB_PAGE.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "application/json; charset=utf-8", "{\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", "{\"message\":\"Server Error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static final String WEB_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>web</title></head>"
            + "<body><div id=\"page\"></div><script>function show(){document.getElementById('page')"
            + ".textContent=location.hash.replace('#/','')||'Index';}window.onhashchange=show;show();"
            + "</script></body></html>";

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    private static String contentType(String name) {
        String lowerName = name.toLowerCase();
        if (lowerName.endsWith(".png")) return "image/png";
        if (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg")) return "image/jpeg";
        if (lowerName.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static Request read(HttpExchange exchange, String path) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        form(request, exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher matcher = Pattern.compile("boundary=\"?([^\";]+)").matcher(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (matcher.find()) {
                multipart(body, matcher.group(1), request);
            }
        } else {
            form(request, new String(body, StandardCharsets.UTF_8));
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            request.token = auth.substring(7).trim();
        }
        return request;
    }

    private static void form(Request request, String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int separator = pair.indexOf('=');
            String key = separator < 0 ? pair : pair.substring(0, separator);
            String value = separator < 0 ? "" : pair.substring(separator + 1);
            put(request, URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** "images[]" and "images[0]" fold into "images"; repeated keys are joined with commas. */
    private static void put(Request request, String key, String value) {
        key = key.replaceAll("\\[\\d*]$", "");
        String old = request.params.get(key);
        request.params.put(key, old == null || old.isEmpty() ? value : old + "," + value);
    }

    private static void multipart(byte[] body, String boundary, Request request) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, dash, 0);
        while (position >= 0) {
            int start = position + dash.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headerEnd = indexOf(body, sep, start);
            int next = headerEnd < 0 ? -1 : indexOf(body, dash, headerEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] part = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name != null && fileName != null) {
                request.files.put(name, part);
                request.fileNames.put(name, fileName);
            } else if (name != null) {
                put(request, name, new String(part, StandardCharsets.UTF_8));
            }
            position = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher matcher = Pattern.compile("(?<![A-Za-z])" + key + "=\"([^\"]*)\"").matcher(head);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] bytes, byte[] target, int from) {
        outer:
        for (int i = from; i <= bytes.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (bytes[i + j] != target[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- routes

    private Object api(Request request) {
        String path = request.path;
        if (path.startsWith("goods/") && path.substring(6).matches("\\d+")) return goodsDetail(request, Integer.parseInt(path.substring(6)));
        if (path.startsWith("auaction/") && path.substring(9).matches("\\d+")) return auctionDetail(request, Integer.parseInt(path.substring(9)));
        if (path.startsWith("version/")) return version;
        switch (path) {
            case "auth/code": return sendCaptcha(request);
            case "auth/register": return register(request);
            case "auth/login": return login(request);
            case "auth/forget-password": return forgetPassword(request);
            case "user/show": return userShow(request);
            case "user/refresh-jpushid": return refreshJpushId(request);
            case "article/class": return articleClasses();
            case "article/hot": return articleHot(request);
            case "article/search": return articleSearch(request);
            case "article/show": return articleShow(request);
            case "article/store": return articleSave(request, null);
            case "article/update": return articleUpdate(request);
            case "article/operate": return articleOperate(request);
            case "article/share": return articleShare(request);
            case "article/comment": return articleComment(request);
            case "goods/follow": return toggle(request, "follow:goods:", goods, "商品不存在");
            case "goods/share": return goodsShare(request);
            case "auaction/collect": return toggle(request, "collect:auaction:", auctions, "拍品不存在");
            case "auaction/share": return auctionShare(request);
            case "pay/bid": return payBid(request);
            case "pay/auaction": return payAuction(request);
            case "address/store": return addressStore(request);
            case "pay/recharge": return payRecharge(request);
            case "asset/upload": return upload(request);
            case "banner": return banners(request);
            case "announcement": return new JSONArray(new ArrayList<>(announcements));
            case "bootstrap": return new JSONArray(new ArrayList<>(bootstraps));
            case "message/unread": return json("count", unread.getOrDefault(uid(request), 0));
            default: throw fail(404, "Not Found");
        }
    }

    // ---------------------------------------------------------------- accounts

    private Object sendCaptcha(Request request) {
        String phone = digits(request.param("mobile_phone"));
        if (phone.isEmpty()) throw invalid("mobile_phone", "手机号不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, code);
        System.out.println("[SMS] 验证码 " + code + " -> " + phone);
        return json("message", "验证码已发送");
    }

    /** Checks and uses up the captcha sent to area_code + mobile_phone (or to mobile_phone alone). */
    private void checkCaptcha(Request request) {
        String code = request.param("code");
        if (code.isEmpty()) throw invalid("code", "验证码不能为空");
        String full = digits(request.param("area_code") + request.param("mobile_phone")), local = digits(request.param("mobile_phone"));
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
        for (User user : users.values()) {
            if (user.phone.equals(phone)) return user;
        }
        return null;
    }

    private Object register(Request request) {
        String phone = request.param("mobile_phone");
        if (phone.isEmpty()) throw invalid("mobile_phone", "手机号不能为空");
        boolean third = isThirdParty(request);
        User user = byPhone(phone);
        if (user != null && !third) throw invalid("mobile_phone", "该手机号已注册");
        if (user == null) checkPassword(request.param("password"));
        checkCaptcha(request);
        if (user == null) {
            // A new account; an existing one is only bound to the third-party login below.
            user = new User();
            user.id = ++nextId;
            user.phone = phone;
            user.areaCode = request.param("area_code");
            user.password = request.param("password");
            user.inviterCode = request.param("share_code");
            user.createdAt = now(0);
            users.put(user.id, user);
            unread.put(user.id, 1); // the welcome message
        }
        if (third) thirdParty.put(request.param("login_third_party") + ":" + request.param("identification_code"), user.id);
        return signIn(user, request);
    }

    /** login_third_party "mobile" / "mobile_code" (or none) is a phone login; others (wechat, qq, weibo) are third-party. */
    private static boolean isThirdParty(Request request) {
        String type = request.param("login_third_party");
        return !type.isEmpty() && !type.equals("mobile") && !type.equals("mobile_code") && !request.param("identification_code").isEmpty();
    }

    private Object login(Request request) {
        String third = request.param("identification_code");
        User user;
        if (isThirdParty(request)) {
            Integer id = thirdParty.get(request.param("login_third_party") + ":" + third);
            if (id == null) return json("token", "unregister");
            user = users.get(id);
        } else {
            String phone = request.param("mobile_phone");
            if (phone.isEmpty()) throw invalid("mobile_phone", "手机号不能为空");
            user = byPhone(phone);
            if (user == null) throw invalid("mobile_phone", "该手机号未注册");
            String type = request.param("login_third_party");
            if (type.equals("mobile") || type.isEmpty() && !request.param("password").isEmpty()) {
                if (!request.param("password").equals(user.password)) throw invalid("password", "密码错误");
            } else {
                checkCaptcha(request);
            }
        }
        return signIn(user, request);
    }

    private JSONObject signIn(User user, Request request) {
        if (!request.param("registration_id").isEmpty()) user.registrationId = request.param("registration_id");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return json("token", token);
    }

    private Object forgetPassword(Request request) {
        String phone = request.param("mobile_phone");
        if (phone.isEmpty()) throw invalid("mobile_phone", "手机号不能为空");
        User user = byPhone(phone);
        if (user == null) throw invalid("mobile_phone", "该手机号未注册");
        checkPassword(request.param("password"));
        checkCaptcha(request);
        user.password = request.param("password");
        return json("message", "密码修改成功");
    }

    private int uid(Request request) {
        Integer id = request.token == null ? null : tokens.get(request.token);
        if (id == null) throw fail(401, "Unauthenticated.");
        return id;
    }

    private int optUid(Request request) {
        Integer id = request.token == null ? null : tokens.get(request.token);
        return id == null ? 0 : id;
    }

    private Object userShow(Request request) {
        User user = users.get(uid(request));
        int articleCount = 0, commentCount = 0;
        for (Article article : articles.values()) {
            if (article.userId == user.id) articleCount++;
            for (JSONObject comment : article.comments) {
                if (comment.getIntValue("user_id") == user.id) commentCount++;
            }
        }
        return json("id", user.id, "mobile_phone", user.phone, "area_code", user.areaCode, "inviter_code", user.inviterCode, "nick_name", user.nickName,
                "avatar", user.avatar, "integral", user.integral, "created_at", user.createdAt,
                "cache", json("article_count", articleCount, "article_comments_count", commentCount));
    }

    private Object refreshJpushId(Request request) {
        User user = users.get(uid(request));
        String id = request.param("registration_id");
        if (id.isEmpty()) throw invalid("registration_id", "推送ID不能为空");
        user.registrationId = id;
        return json("message", "更新成功");
    }

    private JSONObject userBrief(int id) {
        User user = users.get(id);
        return user == null ? null : json("id", user.id, "nick_name", user.nickName == null ? user.phone : user.nickName, "avatar", user.avatar);
    }

    // ---------------------------------------------------------------- articles

    private Object articleClasses() {
        JSONArray list = new JSONArray();
        for (JSONObject articleClass : classes) {
            if (articleClass.getIntValue("id") != 1) list.add(articleClass); // class 1 is the one the app appends itself
        }
        return list;
    }

    private JSONObject classOf(int id) {
        for (JSONObject articleClass : classes) {
            if (articleClass.getIntValue("id") == id) return articleClass;
        }
        return null;
    }

    private Article article(Request request) {
        int id = request.intParam("article_id", request.intParam("id", 0));
        Article article = articles.get(id);
        if (article == null) throw fail(404, "帖子不存在");
        return article;
    }

    private JSONObject articleView(Article article, int uid, boolean detail) {
        JSONArray thumb = new JSONArray();
        for (int i = 0; i < article.images.size(); i++) thumb.add(json("id", i + 1, "picture_url", article.images.get(i)));
        JSONObject view = json("id", article.id, "class", classOf(article.classId),
                "user", userBrief(article.userId), "title", article.title, "content", article.content, "show_type", article.showType,
                "thumb", thumb, "video", article.video, "video_cover", article.videoCover, "keywords", article.keywords,
                "like", count("like:article:" + article.id), "is_like", marked("like:article:" + article.id, uid),
                "is_collect", marked("collect:article:" + article.id, uid), "share", article.share, "page_view", article.pageView,
                "comment_count", article.comments.size(), "can_comment", article.canComment,
                "created_at", article.createdAt);
        if (detail) {
            JSONArray comments = new JSONArray();
            for (int i = article.comments.size() - 1; i >= 0; i--) {
                JSONObject comment = (JSONObject) article.comments.get(i).clone();
                comment.put("user", userBrief(comment.getIntValue("user_id")));
                comments.add(comment);
            }
            view.put("comment", comments);
        }
        return view;
    }

    private JSONObject articlePage(Request request, List<Article> list) {
        int uid = optUid(request);
        List<JSONObject> views = new ArrayList<>();
        for (Article article : list) views.add(articleView(article, uid, false));
        return page(request, views);
    }

    private Object articleHot(Request request) {
        List<Article> list = new ArrayList<>(articles.values());
        list.sort(Comparator.comparing((Article article) -> article.createdAt).thenComparingInt(article -> article.id).reversed());
        if (request.intParam("show_index", 1) == 1) {
            list.sort(Comparator.comparingInt((Article article) -> -(count("like:article:" + article.id) * 3
                    + article.comments.size() * 2 + article.share * 2 + article.pageView)));
        }
        return articlePage(request, list);
    }

    private Object articleSearch(Request request) {
        String keywords = request.param("keywords").toLowerCase();
        int classId = request.intParam("class_id", 0);
        List<Article> list = new ArrayList<>();
        for (Article article : articles.values()) {
            String text = (article.title + " " + article.content + " " + article.keywords).toLowerCase();
            if ((classId == 0 || article.classId == classId) && (keywords.isEmpty() || text.contains(keywords))) list.add(0, article);
        }
        return articlePage(request, list);
    }

    private Object articleShow(Request request) {
        Article article = article(request);
        article.pageView++;
        return articleView(article, optUid(request), true);
    }

    private Object articleUpdate(Request request) {
        int uid = uid(request);
        Article article = article(request);
        if (article.userId != uid) throw fail(403, "无权修改该帖子");
        return articleSave(request, article);
    }

    /** Stores a new article (article == null) or updates article, from title, content, class_id, images, video, video_cover, keywords. */
    private Object articleSave(Request request, Article article) {
        int uid = uid(request);
        boolean update = article != null;
        String title = update && !request.params.containsKey("title") ? article.title : request.param("title");
        if (title.isEmpty()) throw invalid("title", "标题不能为空");
        int classId = request.intParam("class_id", update ? article.classId : 0);
        if (classOf(classId) == null) throw invalid("class_id", "请选择帖子分类");
        if (!update) {
            article = new Article();
            article.id = ++nextId;
            article.userId = uid;
            article.createdAt = now(0);
            article.content = article.keywords = article.video = article.videoCover = "";
            articles.put(article.id, article);
        }
        // On update, fields that are not sent keep their values.
        article.classId = classId;
        article.title = title;
        article.content = field(request, article.content, "content");
        article.keywords = field(request, article.keywords, "keywords");
        String images = field(request, null, "images");
        if (images != null) article.images = urls(images);
        article.video = field(request, article.video, "video");
        article.videoCover = field(request, article.videoCover, "video_cover");
        article.showType = article.video.isEmpty() ? IMAGE : VIDEO;
        return articleView(article, uid, true);
    }

    /** The value sent under key, else old. */
    private static String field(Request request, String old, String key) {
        return request.params.containsKey(key) ? request.param(key) : old;
    }

    private static List<String> urls(String joined) {
        List<String> out = new ArrayList<>();
        for (String part : joined.split(",")) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    private Object articleOperate(Request request) {
        int uid = uid(request);
        Article article = article(request);
        String type = request.param("operate_type");
        if (!type.equals("like") && !type.equals("collect")) throw invalid("operate_type", "操作类型不正确");
        flip(type + ":article:" + article.id, uid);
        return articleView(article, uid, false);
    }

    private Object articleShare(Request request) {
        Article article = article(request);
        article.share++;
        JSONArray images = new JSONArray();
        for (String image : article.images) images.add(json("picture_url", image));
        return json("title", article.title, "desc", brief(article.content), "share_url", url + "web/#/ArticleDetail?id=" + article.id, "images", images);
    }

    private Object articleComment(Request request) {
        int uid = uid(request);
        Article article = article(request);
        String content = request.param("content");
        if (content.isEmpty()) throw invalid("content", "评论内容不能为空");
        if (article.canComment != 1) throw invalid("content", "该帖子不允许评论");
        JSONObject comment = json("id", ++nextId, "article_id", article.id, "user_id", uid, "content", content, "created_at", now(0));
        article.comments.add(comment);
        if (article.userId != uid) unread.merge(article.userId, 1, Integer::sum);
        JSONObject view = (JSONObject) comment.clone();
        view.put("user", userBrief(uid));
        return view;
    }

    // ---------------------------------------------------------------- goods and auctions

    private Object toggle(Request request, String key, Map<Integer, JSONObject> items, String missing) {
        int uid = uid(request);
        int id = request.intParam("id", 0);
        if (!items.containsKey(id)) throw fail(404, missing);
        return json("is_collect", flip(key + id, uid));
    }

    private Object goodsDetail(Request request, int id) {
        JSONObject good = goods.get(id);
        if (good == null) throw fail(404, "商品不存在");
        JSONObject view = (JSONObject) good.clone();
        view.put("is_collect", marked("follow:goods:" + id, optUid(request)));
        view.put("follow_count", count("follow:goods:" + id));
        return view;
    }

    private Object goodsShare(Request request) {
        JSONObject good = goods.get(request.intParam("id", 0));
        if (good == null) throw fail(404, "商品不存在");
        good.put("share", good.getIntValue("share") + 1);
        return json("title", good.getString("name"), "desc", brief(good.getString("content")),
                "share_url", url + "web/#/server/ShopDetail?id=" + good.getIntValue("id"), "images", good.get("images"));
    }

    private JSONObject auctionView(JSONObject auction, int uid) {
        JSONObject view = (JSONObject) auction.clone();
        long now = System.currentTimeMillis();
        JSONArray bids = auction.getJSONArray("bid");
        view.put("state_string", now < time(auction.getString("start_at")) ? "即将开始" : now < time(auction.getString("end_at")) ? "竞拍中" : "已结束");
        view.put("final_price", bids.isEmpty() ? auction.getIntValue("starting_price") : bids.getJSONObject(0).getIntValue("bid_amount"));
        view.put("cache", json("bid_count", bids.size()));
        view.put("is_collect", marked("collect:auaction:" + auction.getIntValue("id"), uid));
        return view;
    }

    private Object auctionDetail(Request request, int id) {
        JSONObject auction = auctions.get(id);
        if (auction == null) throw fail(404, "拍品不存在");
        auction.put("pv", auction.getIntValue("pv") + 1);
        return auctionView(auction, optUid(request));
    }

    private Object auctionShare(Request request) {
        JSONObject auction = auctions.get(request.intParam("id", 0));
        if (auction == null) throw fail(404, "拍品不存在");
        auction.put("share", auction.getIntValue("share") + 1);
        return json("title", auction.getString("name"), "desc", "起拍价" + auction.getIntValue("starting_price") + "元",
                "share_url", url + "web/#/partner/PartnerDetail?id=" + auction.getIntValue("id"), "images", auction.get("images"));
    }

    // ---------------------------------------------------------------- payments (always left unpaid)

    private Object payBid(Request request) {
        int uid = uid(request);
        JSONObject auction = auctions.get(request.intParam("auaction_item_id", 0));
        if (auction == null) throw invalid("auaction_item_id", "拍品不存在");
        JSONObject view = auctionView(auction, uid);
        if (!"竞拍中".equals(view.getString("state_string"))) throw invalid("auaction_item_id", "该拍品当前不在竞拍中");
        JSONArray bids = auction.getJSONArray("bid");
        int min = bids.isEmpty() ? auction.getIntValue("starting_price") : view.getIntValue("final_price") + auction.getIntValue("step_price");
        int amount = request.intParam("bid_amount", 0);
        if (amount < min) throw invalid("bid_amount", "出价不能低于" + min + "元");
        int payType = payType(request);
        if (!bids.isEmpty()) {
            JSONObject outbid = orders.get(bids.getJSONObject(0).getIntValue("id"));
            if (outbid != null && outbid.getIntValue("user_id") != uid) unread.merge(outbid.getIntValue("user_id"), 1, Integer::sum);
        }
        JSONObject order = order(uid, "bid", amount, payType);
        order.put("auaction_item_id", auction.getIntValue("id"));
        bids.add(0, json("id", order.getIntValue("id"), "auaction_item_id", auction.getIntValue("id"), "bid_amount", amount,
                "order_state_string", "待支付"));
        return payParams(order);
    }

    private Object payAuction(Request request) {
        int uid = uid(request);
        JSONObject order = orders.get(request.intParam("order_auaction_id", 0));
        if (order == null || order.getIntValue("user_id") != uid) throw invalid("order_auaction_id", "订单不存在");
        JSONObject address = addresses.get(request.intParam("address_id", 0));
        if (address == null || address.getIntValue("user_id") != uid) throw invalid("address_id", "请选择收货地址");
        order.put("address_id", address.getIntValue("id"));
        order.put("pay_type", payType(request));
        return payParams(order);
    }

    /** A delivery address of the user (what the address pages store), from name, mobile_phone and address. */
    private Object addressStore(Request request) {
        int uid = uid(request);
        if (request.param("address").isEmpty()) throw invalid("address", "收货地址不能为空");
        JSONObject address = json("id", ++nextId, "user_id", uid, "name", request.param("name"), "mobile_phone", request.param("mobile_phone"),
                "address", request.param("address"));
        addresses.put(address.getIntValue("id"), address);
        return address;
    }

    private Object payRecharge(Request request) {
        int uid = uid(request);
        int integral = request.intParam("integral", 0);
        if (integral < 1) throw invalid("integral", "充值积分不能少于1");
        JSONObject order = order(uid, "recharge", integral, payType(request));
        order.put("integral", integral);
        return payParams(order);
    }

    private int payType(Request request) {
        int payType = request.intParam("pay_type", 0);
        if (payType != WECHAT_PAY && payType != ALIPAY) throw invalid("pay_type", "请选择支付方式");
        return payType;
    }

    private JSONObject order(int uid, String type, int amount, int payType) {
        JSONObject order = json("id", ++nextId, "user_id", uid, "type", type, "amount", amount, "pay_type", payType,
                "order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId,
                "state", "待支付", "created_at", now(0));
        orders.put(order.getIntValue("id"), order);
        return order;
    }

    private JSONObject payParams(JSONObject order) {
        String orderNo = order.getString("order_no");
        if (order.getIntValue("pay_type") == ALIPAY) {
            return json("pay_params", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                    + "&total_amount=" + order.getIntValue("amount") + "&subject=order" + order.getIntValue("id"));
        }
        String nonce = Long.toHexString(random.nextLong());
        return json("pay_params", json("appid", "wx_stand_in", "partnerid", "1900000000", "prepayid", "wx" + orderNo,
                "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", Integer.toHexString((orderNo + nonce).hashCode())));
    }

    // ---------------------------------------------------------------- files and home data

    private Object upload(Request request) {
        int uid = uid(request);
        byte[] bytes = request.files.get("file");
        if (bytes == null || bytes.length == 0) throw invalid("file", "请选择要上传的文件");
        String ext = request.fileNames.get("file").replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1").toLowerCase();
        String model = request.param("model").replaceAll("[^A-Za-z0-9]", "");
        String name = (model.isEmpty() ? "file" : model) + "-" + (++nextId) + (ext.isEmpty() ? ".bin" : ext);
        files.put(name, bytes);
        String fileUrl = url + "uploads/" + name;
        if ("user".equals(model)) users.get(uid).avatar = fileUrl; // the avatar upload of the profile page
        return json("url", fileUrl);
    }

    private Object banners(Request request) {
        JSONArray list = new JSONArray();
        for (JSONObject banner : banners) {
            if (request.param("recommend").isEmpty() || request.param("recommend").equals(banner.getString("recommend"))) list.add(banner);
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return object;
    }

    private JSONObject page(Request request, List<JSONObject> all) {
        int per = Math.max(1, request.intParam("per_page", 10)), page = Math.max(1, request.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * per), to = Math.min(all.size(), from + per);
        return json("current_page", page, "last_page", Math.max(1, (all.size() + per - 1) / per), "per_page", per,
                "total", all.size(), "data", new JSONArray(new ArrayList<>(all.subList(from, to))));
    }

    private int count(String key) {
        Set<Integer> markedBy = marks.get(key);
        return markedBy == null ? 0 : markedBy.size();
    }

    private int marked(String key, int uid) {
        Set<Integer> markedBy = marks.get(key);
        return markedBy != null && markedBy.contains(uid) ? 1 : 0;
    }

    /** Toggles the user's mark; returns 1 when now marked. */
    private int flip(String key, int uid) {
        Set<Integer> markedBy = marks.computeIfAbsent(key, newKey -> new HashSet<>());
        if (markedBy.remove(uid)) return 0;
        markedBy.add(uid);
        return 1;
    }

    private static Fail fail(int code, String message) {
        return new Fail(code, json("message", message));
    }

    private static Fail invalid(String field, String message) {
        return new Fail(422, json("message", message, "errors", json(field, new JSONArray(List.of(message)))));
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    private static String brief(String text) {
        return text == null ? "" : text.length() > 40 ? text.substring(0, 40) + "…" : text;
    }

    private static String now(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    private static long time(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();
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
            classes.add(json("id", i + 1, "name", classNames[i], "cover", img + "cover.png"));
        }
        seedArticle(2, "欢迎来到社区", "这里可以发帖、评论、点赞和收藏，也可以参与竞拍。", List.of(img + "picture.png"), "", -86400000L * 2);
        seedArticle(3, "周末便民服务活动通知", "本周六上午九点在社区广场举行便民服务活动，欢迎参加。", List.of(img + "picture.png", img + "cover.png"), "", -3600000L * 5);
        seedArticle(4, "视频：社区新貌", "一起来看看社区的新变化。", List.of(), "<iframe src=\"" + url + "web/#/Video\"></iframe>", -600000L);
        articles.get(3).videoCover = img + "cover.png";

        JSONArray goodsImages = new JSONArray(List.of(json("id", 1, "url", img + "picture.png")));
        goods.put(1, json("id", 1, "name", "社区定制帆布袋", "price", 39, "integral", 390, "stock", 100,
                "content", "环保帆布袋，可用积分兑换。", "images", goodsImages, "share", 0));
        goods.put(2, json("id", 2, "name", "爱心助学公益活动", "price", 0, "integral", 0, "stock", 0,
                "content", "为山区学校募集图书，欢迎支持。", "images", goodsImages, "share", 0));

        JSONArray bidImages = new JSONArray(List.of(json("id", 1, "url", img + "picture.png")));
        auctions.put(1, json("id", 1, "name", "手工紫砂茶壶", "starting_price", 100, "step_price", 10,
                "start_at", now(-3600000L), "end_at", now(86400000L * 2), "pv", 0, "share", 0,
                "images", bidImages, "bid", new JSONArray()));
        auctions.put(2, json("id", 2, "name", "名家书法作品", "starting_price", 500, "step_price", 50,
                "start_at", now(86400000L), "end_at", now(86400000L * 3), "pv", 0, "share", 0,
                "images", bidImages, "bid", new JSONArray()));

        // type: 1 web page (url), 2 article, 3 auction, 4 goods, 5 support (target_id)
        banners.add(json("id", 1, "picture", img + "banner.png", "type", 2, "target_id", 1, "url", "", "recommend", "1"));
        banners.add(json("id", 2, "picture", img + "picture.png", "type", 3, "target_id", 1, "url", "", "recommend", "1"));
        announcements.add(json("id", 1, "title", "社区公告：本周六举行便民服务活动", "content", "欢迎大家参加。",
                "created_at", now(-3600000L)));
        bootstraps.add(json("id", 1, "picture", img + "startup.png", "status", 1, "type", 2, "target_id", 1, "url", ""));

        version.putAll(json("ios_version", "3.0.7", "ios_url", "", "ios_config", "0", "ios_remark", "",
                "ios_force_upgrade", "1", "android_version", "3.0.7", "android_url", "", "android_force_upgrade", "1",
                "android_upgrade_method", "1", "android_remark", "", "android_config", "0"));
    }

    private void seedArticle(int classId, String title, String content, List<String> images, String video, long age) {
        Article article = new Article();
        article.id = articles.size() + 1;
        article.userId = 1;
        article.classId = classId;
        article.title = title;
        article.content = content;
        article.keywords = classOf(classId).getString("name");
        article.images = new ArrayList<>(images);
        article.video = video;
        article.showType = video.isEmpty() ? IMAGE : VIDEO;
        article.createdAt = now(age);
        articles.put(article.id, article);
    }
}
