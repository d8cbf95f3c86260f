/*
 * Stand-in for the app's HTTP server (its maker's API), which can't be had here: a small working replacement on a
 * free port of this machine. It takes requests as the app sends them (a form body under the paths
 * "Controller/Action", the Authorization digest that device/AuthHeaders builds, checked with the JniUtil
 * stand-in), keeps what the app posts in memory and answers from it in the JsonResponse shape
 * {StatsCode, Message, Data, Other}. Started by the tests and by the start command; the system property
 * "api.baseUrl" points the app at it.
 */
package stubserver;

import com.dortavel.yitunative.JniUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nimlib.local.ImStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    public static final String BASE_URL_PROPERTY = "api.baseUrl";
    private static final Pattern DIGEST_FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    final Gson gson = new GsonBuilder().serializeNulls().create();
    /** TokenName -> TokenValue, as handed out by System/GetToken. */
    final Map<String, String> tokens = new HashMap<>();
    final Accounts accounts = new Accounts(this);
    final Records records = new Records();
    final Chats chats = new Chats(records, accounts);
    final Tasks tasks = new Tasks(records);
    final Follows follows = new Follows(records, accounts);
    final Groups groups = new Groups(records, accounts);
    final Lookups lookups = new Lookups(records, accounts, follows, groups);
    final Demands demands = new Demands(records);
    final Profiles profiles = new Profiles(records, accounts, follows);
    final GroupFiles groupFiles = new GroupFiles(records, accounts);
    final Community community = new Community(this, records, accounts);
    final Houses houses = new Houses(this, records, accounts);
    final DongCircle dongCircle = new DongCircle(this, records, accounts);
    private HttpServer http;
    /** Paths ("Controller/Action") whose next call the server is too busy to serve (see busyOnce). */
    private final java.util.Set<String> busy = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** What only the maker's staff create (districts, buildings, categories, releases ...): backoffice.json. */
    public ApiServer() {
        try (InputStream in = ApiServer.class.getResourceAsStream("backoffice.json")) {
            com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(readAll(in)).getAsJsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> kind : data.entrySet()) {
                String[] name = kind.getKey().split("/");
                for (com.google.gson.JsonElement item : kind.getValue().getAsJsonArray()) {
                    Map<String, Object> fields = gson.fromJson(item, new com.google.gson.reflect.TypeToken<LinkedHashMap<String, Object>>() {
                    }.getType());
                    fields.replaceAll((k, v) -> v instanceof Double && (Double) v == Math.rint((Double) v) ? (Object) ((Double) v).intValue() : v);
                    store(name[0], name[1], fields);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("backoffice.json", e);
        }
        // the maker's system accounts (Chat/SystemAccount) that messages come from have IM profiles, as its IM
        // cloud keeps them
        for (Map<String, Object> system : records.list("Chat", "SystemAccount")) {
            ImStore.get().putUserInfo(String.valueOf(system.get("Accid")), String.valueOf(system.get("Name")), "", null);
        }
    }

    /** One request as the handlers see it. */
    static class Call {
        String controller, action;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> auth = new HashMap<>();
    }

    /** Starts on a free loopback port; returns the base URL the app is to use. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/", this::handle);
        http.createContext("/api/GroupFile/Download/", groupFiles::download);
        http.createContext("/api/DongSource/Page/", houses::page);
        http.createContext("/api/Article/Page/", community::page);
        http.createContext("/api/Question/Page/", community::questionPage);
        http.createContext("/api/Project/Page/", community::projectPage);
        http.createContext("/api/Photo/Image/", this::photo);
        http.start();
        return baseUrl();
    }

    /** Starts the server and points the app at it. */
    public String startAndPointApp() throws IOException {
        String url = start();
        System.setProperty(BASE_URL_PROPERTY, url);
        return url;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The next call to the path ("Controller/Action") answers StatsCode 500 服务器繁忙, as a busy server does. */
    public void busyOnce(String path) {
        busy.add(path);
    }

    /** Whether the busy answer busyOnce set for the path is yet to be given. */
    public boolean stillBusy(String path) {
        return busy.contains(path);
    }

    /** The text message the server last sent to a phone (what a broker reads off the phone's SMS). */
    public String lastValidCode(String phone) {
        return accounts.validCodes.get(phone);
    }

    /** A broker's account as User/GetUserInfoV2 answers it; null for a phone never registered. */
    public Map<String, Object> account(String phone) {
        return accounts.info(phone);
    }

    /** What the server keeps of one controller's records of a kind (the action that stored them); null kind: all. */
    public List<Map<String, Object>> stored(String controller, String kind) {
        return records.list(controller, kind);
    }

    /**
     * A record another party posts (a customer, the back office), kept as the app's own posts are; a passed
     * certification (User/VerifyPassed) applies the name sent with it.
     */
    public Map<String, Object> store(String controller, String kind, Map<String, ?> fields) {
        Object userId = fields.get("UserId");
        Map<String, Object> record = records.add(controller, kind, userId instanceof Number ? ((Number) userId).intValue() : 0, fields);
        if (controller.equals("User") && kind.equals("VerifyPassed")) {
            accounts.passed(String.valueOf(fields.get("Phone")));
        }
        return record;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call();
        String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
        int status = 200;
        Object body;
        if (path.length < 2) {
            status = 404;
            body = reply(404, "no such path", null);
        } else {
            call.controller = path[path.length - 2];
            call.action = path[path.length - 1];
            String text = readAll(exchange.getRequestBody());
            if (text.startsWith("{")) {
                Tasks.parseJson(text, call.params);
            } else {
                parseForm(text, call.params);
            }
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null) {
                Matcher m = DIGEST_FIELD.matcher(authorization);
                while (m.find()) {
                    call.auth.put(m.group(1), m.group(2));
                }
            }
            if (!authorized(call)) {
                status = 401;
                body = reply(401, "鉴权失败", null);
            } else {
                body = dispatch(call);
            }
        }
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** GetToken is signed with the device digest; every other call with the digest of a token handed out before. */
    private boolean authorized(Call call) {
        Map<String, String> a = call.auth;
        String r = a.get("r");
        if (r == null) {
            return false;
        }
        if (call.action.contains("GetToken")) {
            return r.equals(JniUtil.getDesByToken(a.get("DeviceId"), a.get("IMEI"), a.get("MAC"), a.get("Model"),
                    a.get("VersionCode")));
        }
        synchronized (tokens) {
            for (Map.Entry<String, String> token : tokens.entrySet()) {
                if (r.equals(JniUtil.getDes(token.getKey(), token.getValue(), a.get("t"), call.controller,
                        call.action))) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object dispatch(Call call) {
        String name = call.controller + "/" + call.action;
        if (busy.remove(name)) {
            return reply(500, "服务器繁忙", null);
        }
        if (name.equalsIgnoreCase("System/GetToken")) {
            return reply(200, "", newToken(call));
        }
        Object handled = accounts.handle(name, call);
        handled = handled != null ? handled : chats.handle(name, call);
        handled = handled != null ? handled : lookups.handle(name, call);
        handled = handled != null ? handled : tasks.handle(this, call);
        handled = handled != null ? handled : groups.handle(name, call);
        handled = handled != null ? handled : demands.handle(name, call);
        handled = handled != null ? handled : profiles.handle(name, call);
        handled = handled != null ? handled : groupFiles.handle(this, name, call);
        handled = handled != null ? handled : community.handle(name, call);
        handled = handled != null ? handled : houses.handle(name, call);
        handled = handled != null ? handled : dongCircle.handle(call);
        handled = handled != null ? handled : follows.handle(name, call);
        if (handled != null) {
            return handled;
        }
        if (call.controller.equals("Photo") && call.action.startsWith("Upload") || name.equals("Group/UploadGroupImage")
                || name.startsWith("GroupActivity/UploadActivity")) {
            return uploadImage(call, "Url", "Thumb");
        }
        if (name.equals("Comment/PostImage") || name.equals("Question/UploadImage")) {
            // PostComment: the answer's Data is the picture's address
            return uploadImage(call);
        }
        if (name.equals("GroupDynamic/UploadGroupDynamicImage")) {
            // PostGroupDynamic: UploadGroupDynamicImageEntity {ImageUrl, ThumbImageUrl, BigImageUrl, Width, Height}
            return uploadImage(call, "ImageUrl", "ThumbImageUrl", "BigImageUrl");
        }
        if (name.equalsIgnoreCase("System/GetOAuthServers")) {
            // the third-party sign-ins the server offers: those configured under System (none here)
            return reply(200, "", records.list("System", "OAuthServer"));
        }
        if (name.equals("User/FeedBack")) {
            // kept; the app reads the answer's Data as a string
            records.add(call.controller, call.action, Records.parse(call.auth.get("uId")), call.params);
            return reply(200, "感谢您的反馈", null);
        }
        return records.handle(this, call);
    }

    /**
     * Keeps an uploaded picture (EncodeData or ImageData, base64) and answers where it now stands, under the caller's
     * names (none: the address is the answer's Data).
     */
    private Object uploadImage(Call call, String... urlNames) {
        String data = imageData(call.params);
        if (data == null || data.isEmpty()) {
            return reply(400, "图片为空", null);
        }
        Map<String, Object> image = records.add("Photo", call.controller + call.action, Records.parse(call.auth.get("uId")), call.params);
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String urlName : urlNames) {
            answer.put(urlName, baseUrl() + "Photo/Image/" + image.get("Id"));
        }
        int[] size = imageSize(data);
        answer.put("Width", size[0]);
        answer.put("Height", size[1]);
        return reply(200, "", urlNames.length == 0 ? baseUrl() + "Photo/Image/" + image.get("Id") : answer);
    }

    /** The picture's base64 an upload sent: EncodeData, or ImageData (PostComment's uploads). */
    private static String imageData(Map<String, ?> upload) {
        Object data = upload.containsKey("EncodeData") ? upload.get("EncodeData") : upload.get("ImageData");
        return data == null ? null : unescape(String.valueOf(data));
    }

    /** GET Photo/Image/<id>: the bytes of the picture uploaded as that record, where the upload's answer said. */
    private void photo(HttpExchange exchange) throws IOException {
        Map<String, Object> image = null;
        for (Map<String, Object> r : records.list("Photo", null)) {
            image = String.valueOf(r.get("Id")).equals(pageId(exchange)) ? r : image;
        }
        if (missing(exchange, image)) {
            return;
        }
        byte[] out = java.util.Base64.getMimeDecoder().decode(imageData(image));
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Width and height of a picture sent as base64; 0 and 0 when the bytes are no picture ImageIO reads. */
    private static int[] imageSize(String base64) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(
                    new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(base64)));
            return image == null ? new int[2] : new int[]{image.getWidth(), image.getHeight()};
        } catch (Exception e) {
            return new int[2];
        }
    }

    /** A time as now() writes it, in epoch milliseconds. */
    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private Map<String, Object> newToken(Call call) {
        Map<String, Object> token = new LinkedHashMap<>();
        String name = UUID.randomUUID().toString(), value = UUID.randomUUID().toString();
        synchronized (tokens) {
            tokens.put(name, value);
        }
        token.put("TokenName", name);
        token.put("TokenValue", value);
        token.put("Time", now());
        token.put("ReportList", records.list("System", "Report"));
        // No ad: the app reads a missing list as "none" and an empty one as an error.
        List<Map<String, Object>> ads = records.list("Ad", "Ad");
        token.put("ImageList", ads.isEmpty() ? null : ads);
        token.put("GroupFileUploadUrl", baseUrl() + "GroupFile/Upload");
        // The release on offer: one published under System/Version (store("System", "Version", ...)); with none,
        // the version the client runs, so it is up to date and none is barred.
        List<Map<String, Object>> versions = records.list("System", "Version");
        Map<String, Object> version = versions.isEmpty() ? new HashMap<>() : versions.get(versions.size() - 1);
        String running = call.auth.get("VersionCode");
        token.put("AppVersionCode", String.valueOf(version.getOrDefault("AppVersionCode", running)));
        token.put("LowerestVersionCode", version.getOrDefault("LowerestVersionCode", 0));
        token.put("IsBanVersion", version.getOrDefault("IsBanVersion", false));
        token.put("UpdateLog", version.getOrDefault("UpdateLog", ""));
        token.put("DownloadUrl", version.getOrDefault("DownloadUrl", ""));
        return token;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The id a page's or a download's path ends with (DongSource/Page/<id> and the like). */
    static String pageId(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Whether the record a page or a download shows is missing: then it is answered 404. */
    static boolean missing(HttpExchange exchange, Object record) throws IOException {
        if (record == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
        return record == null;
    }

    /**
     * A page a link opens (a house's, an article's, a question's, a building's) as plain HTML: its title as heading,
     * then each text a paragraph.
     */
    static void page(HttpExchange exchange, Object title, Object... paragraphs) throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        for (Object paragraph : paragraphs) {
            html.append("<p>").append(escape(paragraph)).append("</p>");
        }
        byte[] out = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static String escape(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("StatsCode", code);
        r.put("Message", message);
        r.put("Data", data);
        r.put("Other", null);
        return r;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            // A form value as a server reads it: %XX escapes, and '+' for a space.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Base64 as the app puts it among its values: most uploads URL-encode it first, a few send it as it is; only %XX
     * escapes are decoded, a '+' is base64's own.
     */
    static String unescape(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
