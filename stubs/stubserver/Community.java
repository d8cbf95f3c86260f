/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): the community. A headline article (Article/AddArticle)
 * opens with its replies (Article/ReplyV3) and praises (Article/PraiseV2).
 */
package stubserver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Community {
    private static final int PAGE_SIZE = 20;
    private final Records records;
    private final Accounts accounts;

    Community(Records records, Accounts accounts) {
        this.records = records;
        this.accounts = accounts;
    }

    /** Answers the calls this class names; null for any other path. */
    Object handle(String name, ApiServer.Call call) {
        Map<String, String> p = call.params;
        int caller = Records.parse(call.auth.get("uId"));
        switch (name) {
            case "Article/GetArticleDetailV3":
                return articleDetail(p);
            case "Article/GetArticleRelation":
                return articleRelation(p.get("ArticleId"), caller);
            default:
                return null;
        }
    }

    /** The article ArticleId as its screen reads it (JsonArticle): its topic, a page of replies from Start, pages. */
    private Object articleDetail(Map<String, String> p) {
        Map<String, Object> article = byId(records.list("Article", "AddArticle"), p.get("ArticleId"));
        if (article == null) {
            return ApiServer.reply(400, "文章不存在", null);
        }
        Map<String, Object> topic = new LinkedHashMap<>(article);
        topic.put("CommentId", article.get("Id"));
        topic.put("PostTime", article.get("CreateTime"));
        topic.put("IsCanReply", true);
        topic.putIfAbsent("Detail", "");
        topic.putIfAbsent("UserName", name(article));
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> r : records.find("Article", "ReplyV3", single("ArticleId", p.get("ArticleId")))) {
            Map<String, Object> reply = new LinkedHashMap<>(r);
            reply.put("Detail", decode(r.get("Content")));
            reply.put("UserName", name(r));
            reply.put("PostTime", r.get("CreateTime"));
            reply.put("CommentId", r.get("Id"));
            reply.put("IsCanReply", 1);
            replies.add(reply);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Topic", topic);
        data.put("CommentList", Records.page(replies, Records.parse(p.get("Start")), PAGE_SIZE));
        data.put("HotCommentList", new ArrayList<>());
        data.put("ReplyNum", replies.size());
        data.put("PraiseNum", praises("Article", "PraiseV2", "ArticleId", p.get("ArticleId"), "OperateType").size());
        data.put("TotalPage", Math.max(1, (replies.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return ApiServer.reply(200, "", data);
    }

    /** Where the caller stands to the article: praised, collected (JsonArticleRelationEntity). */
    private Object articleRelation(String articleId, int caller) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("CommentTagList", new ArrayList<>());
        data.put("RelateCommentList", new ArrayList<>());
        data.put("IsPraise", praises("Article", "PraiseV2", "ArticleId", articleId, "OperateType").contains(caller));
        data.put("IsCollection", collected("3", articleId, caller));
        return ApiServer.reply(200, "", data);
    }

    /** The users whose last record on the target stands: its field op is not 2 (2 takes a praise back). */
    private List<Integer> praises(String controller, String kind, String key, String target, String op) {
        List<Integer> users = new ArrayList<>();
        for (Map<String, Object> r : records.find(controller, kind, single(key, target))) {
            Integer user = ((Number) r.get("UserId")).intValue();
            users.remove(user);
            if (!"2".equals(String.valueOf(r.get(op)))) {
                users.add(user);
            }
        }
        return users;
    }

    /** Whether the caller's last Community/CollectContent of the target collects it (CollectType 1). */
    private boolean collected(String contentType, String target, int caller) {
        boolean kept = false;
        for (Map<String, Object> c : records.find("Community", "CollectContent", single("TargetId", target))) {
            if (Integer.valueOf(caller).equals(c.get("UserId")) && contentType.equals(String.valueOf(c.get("ContentType")))) {
                kept = "1".equals(String.valueOf(c.get("CollectType")));
            }
        }
        return kept;
    }

    private String name(Map<String, Object> r) {
        String name = accounts.nickName(r.get("UserId"));
        return name != null ? name : r.get("UserName") == null ? "" : String.valueOf(r.get("UserName"));
    }

    static Map<String, String> single(String key, String value) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    static Map<String, Object> byId(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> r : list) {
            if (String.valueOf(r.get("Id")).equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** A text the app sent URL-encoded, as written. */
    static String decode(Object text) {
        try {
            return text == null ? "" : URLDecoder.decode(String.valueOf(text), "UTF-8");
        } catch (Exception e) {
            return String.valueOf(text);
        }
    }
}
