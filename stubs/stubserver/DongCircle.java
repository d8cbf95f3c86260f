/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): the dong circle. A broker's post is Task/860
 * (PostDongCircleService: ContentText and Link URL-encoded, ImageStr the ids of its pictures sent before through
 * Task/1601, TopicIdStr its topics); it is kept under Task/860, and another broker's post is stored there by hand.
 * The feeds answer from these posts, newest first, each as the feed parses it (DongDongCircleEntity): a broker's
 * own circle (Task/83, by UserId), a topic's posts (Task/110, by TopicId), a keyword search (Task/111, KeyWord in
 * the text), a page of the posts shown in the square (Task/844) or of a topic (Task/939) in the JsonDongCircleEntity
 * shape {LastCircleId, PageSize, CircleList}. Task/75 answers a broker's circle head (UserCircleInfoEntity): the
 * nickname, the background last set (Task/102, PhotoUrl), the follows kept (Task/81 follows, Task/80 lets go,
 * ConcertUserString "id|type") and the certified company and branch. User/GetUserPhotoList answers the feeds' authors
 * (UserList "type|id,...") as UserPhotoEntity, with the head photo the accounts keep (none).
 */
package stubserver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DongCircle {
    private static final String POSTS = "860";
    private final ApiServer server;
    private final Records records;
    private final Accounts accounts;

    DongCircle(ApiServer server, Records records, Accounts accounts) {
        this.server = server;
        this.records = records;
        this.accounts = accounts;
    }

    /** Answers the dong-circle Task calls this class names; null for any other path. */
    Object handle(ApiServer.Call call) {
        if (call.controller.equals("User") && call.action.equals("GetUserPhotoList")) {
            return userPhotos(call.params.get("UserList"));
        }
        if (!call.controller.equals("Task")) {
            return null;
        }
        Map<String, String> p = call.params;
        switch (call.action) {
            case "75":
                return ApiServer.reply(200, "", circleInfo(Records.parse(p.get("UserId")), Records.parse(call.auth.get("uId"))));
            case "83":
                return ApiServer.reply(200, "", page(posts("UserId", p.get("UserId")), p, Records.PAGE_SIZE));
            case "110":
                return ApiServer.reply(200, "", page(posts("TopicId", p.get("TopicId")), p, Records.PAGE_SIZE));
            case "111":
                return ApiServer.reply(200, "", page(posts("KeyWord", p.get("KeyWord")), p, Records.PAGE_SIZE));
            case "844":
                return circlePage(posts("ShowInSquare", "1"), p);
            case "939":
                return circlePage(posts("TopicId", p.get("TopicId")), p);
            default:
                return null;
        }
    }

    /** The kept posts, newest first, whose field (TopicId: one of its topics, KeyWord: in its text) is the value. */
    private List<Map<String, Object>> posts(String field, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : records.list("Task", POSTS)) {
            Map<String, Object> post = post(r);
            boolean match = field.equals("TopicId") ? ("," + r.get("TopicIdStr") + ",").contains("," + value + ",")
                    : field.equals("KeyWord") ? String.valueOf(post.get("ContentText")).contains(value == null ? "" : value)
                    : String.valueOf(r.get(field)).equals(value);
            if (match) {
                found.add(0, post);
            }
        }
        return found;
    }

    /** A kept post as DongDongCircleEntity, with its pictures (the Task/1601 uploads its ImageStr names). */
    private Map<String, Object> post(Map<String, Object> r) {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("CircleId", r.get("Id"));
        post.put("UserId", r.get("UserId"));
        post.put("UserType", 1);
        String nick = accounts.nickName(r.get("UserId"));
        post.put("Nickname", nick != null ? nick : r.get("Nickname"));
        post.put("ContentType", Records.parse(String.valueOf(r.get("ContentType"))));
        post.put("ContentText", decode(r.get("ContentText")));
        post.put("Link", decode(r.get("Link")));
        post.put("Location", r.get("Address"));
        post.put("SourceId", Records.parse(String.valueOf(r.get("SourceId"))));
        post.put("SourceType", Records.parse(String.valueOf(r.get("SourceType"))));
        post.put("PostTime", r.get("CreateTime"));
        List<Map<String, Object>> images = new ArrayList<>();
        for (String id : String.valueOf(r.getOrDefault("ImageStr", "")).split(",")) {
            for (Map<String, Object> photo : records.list("Photo", "Task1601")) {
                if (String.valueOf(photo.get("Id")).equals(id)) {
                    Map<String, Object> image = new LinkedHashMap<>();
                    image.put("ImgId", photo.get("Id"));
                    image.put("ImgBigUrl", server.baseUrl() + "Photo/Image/" + id);
                    image.put("ImgSmallUrl", server.baseUrl() + "Photo/Image/" + id);
                    images.add(image);
                }
            }
        }
        post.put("ImageList", images);
        return post;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> p, int size) {
        size = Records.parse(p.get("PageSize"), size);
        return Records.page(all, Records.parse(p.get("PageIndex")) * size, size);
    }

    /** A page of posts as JsonDongCircleEntity; its callers send no PageSize and take the server's. */
    private static Object circlePage(List<Map<String, Object>> all, Map<String, String> p) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> page = page(all, p, Records.PAGE_SIZE);
        data.put("LastCircleId", page.isEmpty() ? 0 : page.get(page.size() - 1).get("CircleId"));
        data.put("PageSize", Records.PAGE_SIZE);
        data.put("CircleList", page);
        data.put("AdInfo", null);
        return ApiServer.reply(200, "", data);
    }

    /** A broker's circle head as the caller sees it; no Data for an id no broker has. */
    private Map<String, Object> circleInfo(int userId, int caller) {
        String nick = accounts.nickName(userId);
        if (nick == null) {
            return null;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("UserId", userId);
        info.put("UserType", 1);
        info.put("Nickname", nick);
        info.put("UserPhoto", "");
        for (Map<String, Object> r : records.list("Task", "102")) {
            if (Integer.valueOf(userId).equals(r.get("UserId"))) {
                info.put("PhotoUrl", r.get("PhotoUrl"));
            }
        }
        List<String> follows = follows();
        int mine = 0, me = 0;
        for (String f : follows) {
            mine += f.startsWith(userId + ">") ? 1 : 0;
            me += f.endsWith(">" + userId) ? 1 : 0;
        }
        info.put("MyConcertCount", mine);
        info.put("ConcertMeCount", me);
        info.put("IsConcert", follows.contains(caller + ">" + userId));
        String[] company = (accounts.company(userId) + "/").split("/");
        info.put("BrokerCompany", company.length > 0 ? company[0] : "");
        info.put("Department", company.length > 1 ? company[1] : "");
        info.put("BrokerTitle", "");
        return info;
    }

    /** The brokers of a UserList ("type|id" by commas) that have an account, as UserPhotoEntity. */
    private Object userPhotos(String list) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String key : (list == null ? "" : list).split(",")) {
            String[] typeAndId = key.split("\\|");
            int id = typeAndId.length > 1 ? Records.parse(typeAndId[1]) : 0;
            if (accounts.nickName(id) != null) {
                Map<String, Object> photo = new LinkedHashMap<>();
                photo.put("UserId", id);
                photo.put("UserType", Records.parse(typeAndId[0]));
                photo.put("UserPhoto", "");
                found.add(photo);
            }
        }
        return ApiServer.reply(200, "", found);
    }

    /** "follower>followed" of every follow kept (Task/81) and not let go since (Task/80), in the order made. */
    private List<String> follows() {
        List<Map<String, Object>> all = new ArrayList<>(records.list("Task", "81"));
        all.addAll(records.list("Task", "80"));
        all.sort((a, b) -> Integer.compare((Integer) a.get("Id"), (Integer) b.get("Id")));
        List<String> follows = new ArrayList<>();
        for (Map<String, Object> r : all) {
            String pair = r.get("UserId") + ">" + String.valueOf(r.get("ConcertUserString")).split("\\|")[0];
            follows.remove(pair);
            if ("81".equals(r.get("Kind"))) {
                follows.add(pair);
            }
        }
        return follows;
    }

    private static String decode(Object text) {
        try {
            return text == null ? "" : URLDecoder.decode(String.valueOf(text), "UTF-8");
        } catch (Exception e) {
            return String.valueOf(text);
        }
    }
}
