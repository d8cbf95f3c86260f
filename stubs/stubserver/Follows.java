/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): brokers following brokers, and the community's
 * comment and @ notices. A broker follows another with Fans/Attention (UserId the one followed, AttentionType 1
 * follows, 2 lets go; kept under Fans as Attention with the one followed as TargetId; following oneself or no broker is
 * refused); Fans/AttentionList and Fans/AllAttentionList list whom a broker follows, Fans/FansList who follows a broker
 * (FansType 2: those of the last 7 days), newest first, each row saying how the caller stands to that broker (1 not
 * followed, 2 followed, 3 each follows the other). User/GetMyReplyList lists the replies (Community's CommentReplyV2,
 * Article's ReplyV3, Question's ReplyQuestionV2) others wrote to the caller's posts, comments, articles and questions
 * (ReplyType 2), or those the caller wrote (ReplyType 1); User/GetAtMeList the posts, replies and questions whose
 * AtUserIds name the caller. Both newest first, a page of 20 from PageIndex 0, in the {Pagesize, List} shape of the
 * likes page.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Follows {
    private static final int PAGE_SIZE = 20;
    private final Records records;
    private final Accounts accounts;

    Follows(Records records, Accounts accounts) {
        this.records = records;
        this.accounts = accounts;
    }

    /** Answers the calls this class names; null for any other path. */
    Object handle(String name, ApiServer.Call call) {
        Map<String, String> p = call.params;
        int caller = Records.parse(call.auth.get("uId"));
        switch (name) {
            case "Fans/Attention":
                return attention(caller, Records.parse(p.get("UserId")), "1".equals(p.get("AttentionType")));
            case "Fans/AttentionList":
            case "Fans/AllAttentionList":
                return page(rows(followed(Records.parse(p.get("UserId"))), caller), Records.parse(p.get("Start")));
            case "Fans/FansList": {
                Map<Integer, String> fans = fans(Records.parse(p.get("UserId")));
                if ("2".equals(p.get("FansType"))) {
                    long since = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
                    fans.values().removeIf(time -> ApiServer.millis(time) < since);
                }
                return page(rows(fans, caller), Records.parse(p.get("Start")));
            }
            case "User/GetMyReplyList":
                return notices(replies(caller, "1".equals(p.get("ReplyType"))), p);
            case "User/GetAtMeList":
                return notices(mentions(caller), p);
            default:
                return null;
        }
    }

    /** The caller follows (or lets go) a broker; answers the caller's standing to that broker (ConcerendInfoEntity). */
    private Object attention(int caller, int target, boolean follow) {
        if (target == caller) {
            return ApiServer.reply(400, "不能关注自己", null);
        }
        if (accounts.user(target) == null) {
            return ApiServer.reply(400, "用户不存在", null);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("TargetId", target);
        fields.put("AttentionType", follow ? 1 : 2);
        records.add("Fans", "Attention", caller, fields);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("AttentionStatus", status(caller, target));
        data.put("ConcertStatus", status(caller, target));
        return ApiServer.reply(200, follow ? "关注成功" : "已取消关注", data);
    }

    /** Who follows whom now, each with the time of the follow: the last Attention record of a pair decides. */
    private Map<String, String> pairs() {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (Map<String, Object> a : records.list("Fans", "Attention")) {
            String pair = a.get("UserId") + ">" + a.get("TargetId");
            pairs.remove(pair);
            if ("1".equals(String.valueOf(a.get("AttentionType")))) {
                pairs.put(pair, String.valueOf(a.get("CreateTime")));
            }
        }
        return pairs;
    }

    /** The brokers a broker follows, newest first, with the time of each follow. */
    Map<Integer, String> followed(int user) {
        return linked(user, 0);
    }

    /** The brokers who follow a broker, newest first, with the time of each follow. */
    Map<Integer, String> fans(int user) {
        return linked(user, 1);
    }

    /** The other ends of the follows whose end (0 the follower, 1 the one followed) is the broker, newest first. */
    private Map<Integer, String> linked(int user, int end) {
        Map<Integer, String> out = new LinkedHashMap<>();
        List<Map.Entry<String, String>> all = new ArrayList<>(pairs().entrySet());
        for (int i = all.size() - 1; i >= 0; i--) {
            String[] pair = all.get(i).getKey().split(">");
            if (pair[end].equals(String.valueOf(user))) {
                out.put(Records.parse(pair[1 - end]), all.get(i).getValue());
            }
        }
        return out;
    }

    /** How the caller stands to a broker: 1 not followed, 2 followed, 3 each follows the other. */
    private int status(int caller, int user) {
        Map<String, String> pairs = pairs();
        boolean follows = pairs.containsKey(caller + ">" + user);
        return !follows ? 1 : pairs.containsKey(user + ">" + caller) ? 3 : 2;
    }

    /** Brokers as the follow lists' rows read them (AttentionEntityt). */
    private List<Map<String, Object>> rows(Map<Integer, String> users, int caller) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Integer id : users.keySet()) {
            Accounts.User user = accounts.user(id);
            if (user == null) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("UserId", id);
            row.put("UserName", user.nickName);
            row.put("UserFace", "");
            row.put("FansCount", fans(id).size());
            row.put("AttentionStatus", status(caller, id));
            row.put("JobText", accounts.company(id));
            row.put("IsVip", accounts.vip(id));
            row.put("UserDesc", user.desc);
            row.put("NeteaseId", "broker" + id);
            row.put("UserType", 2);
            row.put("IsTalent", false);
            out.add(row);
        }
        return out;
    }

    /** A page (Start, 20) of rows with their count (Attention). */
    private Object page(List<Map<String, Object>> rows, int start) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Amount", rows.size());
        data.put("NewHouseAmount", 0);
        data.put("PageSize", PAGE_SIZE);
        data.put("List", Records.page(rows, start, PAGE_SIZE));
        return ApiServer.reply(200, "", data);
    }

    /** A page (PageIndex from 0) of notices, newest first, in the {Pagesize, List} shape. */
    private Object notices(List<Map<String, Object>> found, Map<String, String> p) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Pagesize", PAGE_SIZE);
        data.put("List", Records.page(found, Records.parse(p.get("PageIndex")) * PAGE_SIZE, PAGE_SIZE));
        return ApiServer.reply(200, "", data);
    }

    /**
     * The replies others wrote to what the caller wrote (sent false), or those the caller wrote (sent true), newest
     * first, as the notice rows read them (ReplyEntity).
     */
    private List<Map<String, Object>> replies(int caller, boolean sent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records.list("Community", "CommentReplyV2")) {
            Map<String, Object> post = Community.byId(records.list("Community", "CommentPostV2"), String.valueOf(r.get("CommentId")));
            Map<String, Object> quoted = Community.byId(records.list("Community", "CommentReplyV2"), String.valueOf(r.get("QuoteCommentId")));
            Object to = quoted != null ? quoted.get("UserId") : post == null ? null : post.get("UserId");
            if (post != null && (sent ? mine(r, caller) : !mine(r, caller) && Integer.valueOf(caller).equals(to))) {
                List<Map<String, Object>> floors = records.find("Community", "CommentReplyV2", Community.single("CommentId", String.valueOf(post.get("Id"))));
                out.add(0, reply(r, quoted != null ? 6 : 2, post.get("Id"), post.get("Subject"), r.get("Content"), floors.indexOf(r) + 1));
            }
        }
        for (Map<String, Object> r : records.list("Article", "ReplyV3")) {
            Map<String, Object> article = Community.byId(records.list("Article", "AddArticle"), String.valueOf(r.get("ArticleId")));
            if (article != null && (sent ? mine(r, caller) : !mine(r, caller) && mine(article, caller))) {
                List<Map<String, Object>> floors = records.find("Article", "ReplyV3", Community.single("ArticleId", String.valueOf(article.get("Id"))));
                out.add(0, reply(r, 201, article.get("Id"), article.get("Subject"), r.get("Content"), floors.indexOf(r) + 1));
            }
        }
        for (Map<String, Object> a : records.list("Question", "ReplyQuestionV2")) {
            Map<String, Object> question = Community.byId(records.list("Question", "PostQuestionV2"), String.valueOf(a.get("QuestionId")));
            if (question != null && (sent ? mine(a, caller) : !mine(a, caller) && mine(question, caller))) {
                List<Map<String, Object>> floors = records.find("Question", "ReplyQuestionV2", Community.single("QuestionId", String.valueOf(question.get("Id"))));
                out.add(0, reply(a, 104, a.get("Id"), question.get("Subject"), a.get("Detail"), floors.indexOf(a) + 1));
            }
        }
        out.sort((x, y) -> ((Number) y.get("ReplyId")).intValue() - ((Number) x.get("ReplyId")).intValue());
        return out;
    }

    private Map<String, Object> reply(Map<String, Object> r, int type, Object target, Object title, Object content, int floor) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ActionId", target);
        row.put("ActionType", type);
        row.put("CommentId", target);
        row.put("ActionContent", Community.decode(content));
        row.put("UserFace", "");
        row.put("Title", Community.decode(title));
        row.put("UserName", name(r.get("UserId")));
        row.put("ActionDate", r.get("CreateTime"));
        row.put("UserId", r.get("UserId"));
        row.put("ReplyId", r.get("Id"));
        row.put("ReplyFloor", floor);
        row.put("PageIndex", 1);
        return row;
    }

    /** The posts, replies and questions whose AtUserIds name the caller, newest first (AtEntity). */
    private List<Map<String, Object>> mentions(int caller) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> written = new ArrayList<>(records.list("Community", null));
        written.addAll(records.list("Question", "PostQuestionV2"));
        written.sort((x, y) -> ((Number) x.get("Id")).intValue() - ((Number) y.get("Id")).intValue());
        for (Map<String, Object> r : written) {
            if (!Arrays.asList(String.valueOf(r.get("AtUserIds")).split(",")).contains(String.valueOf(caller))) {
                continue;
            }
            boolean isReply = "CommentReplyV2".equals(r.get("Kind"));
            Map<String, Object> subject = isReply
                    ? Community.byId(records.list("Community", "CommentPostV2"), String.valueOf(r.get("CommentId"))) : r;
            if (subject == null) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Id", r.get("Id"));
            row.put("UserFace", "");
            row.put("UserId", r.get("UserId"));
            row.put("UserName", name(r.get("UserId")));
            row.put("ReplyId", isReply ? r.get("Id") : 0);
            row.put("SubjectId", subject.get("Id"));
            row.put("SubjectType", "PostQuestionV2".equals(r.get("Kind")) ? 1 : 0);
            row.put("Title", Community.decode(subject.get("Subject")));
            row.put("ReplyFloor", isReply ? records.find("Community", "CommentReplyV2",
                    Community.single("CommentId", String.valueOf(subject.get("Id")))).indexOf(r) + 1 : 0);
            row.put("AtTime", r.get("CreateTime"));
            out.add(0, row);
        }
        return out;
    }

    private static boolean mine(Map<String, Object> r, int caller) {
        return Integer.valueOf(caller).equals(r.get("UserId"));
    }

    private String name(Object userId) {
        String name = accounts.nickName(userId);
        return name == null ? "" : name;
    }
}
