/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): the settings, the broker's profile and store, the
 * hot words of the search and the Alipay order. The update check answers the release kept under System/Version; a
 * push setting is kept per broker and kind; blocking a customer (Task/135) puts it on the one blacklist the
 * blacklist screen reads (Task/1709). The grade privileges are the back office's (User/GradePrivilege), the sign-in
 * coin privilege spent once the broker signed in today; double-point cards come from the mall (paid), so none is
 * held. A broker's type, store card (whether the caller follows it: Follows; its share: the broker's name and sign,
 * the back office's StoreShareUrl and its id), published sources and posts are read
 * from what the server keeps; another
 * broker's card lists the posts and questions that broker made in the circles (Comment/GetUserSubjectList, also the
 * store's list of all its posts), its replies and answers (Comment/GetUserBbsActionsList) and its published sources
 * (HouseSource/GetHouseSourceList). An Alipay
 * order is kept unpaid and signed by the stand-in's own key. Collecting answers its Message; the recommended talents
 * are the brokers who answered questions; topics are found by name (the teams and the search's group tab are
 * answered by Groups); the special-article
 * favourites are those collected through Task/908; the project search finds communities by the sources published in
 * them, with their building's price, district and floor plans (the back office's).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Profiles {
    private final Records records;
    private final Accounts accounts;
    private final Follows follows;
    private KeyPair payKey;

    Profiles(Records records, Accounts accounts, Follows follows) {
        this.follows = follows;
        this.records = records;
        this.accounts = accounts;
    }

    /** Answers the calls this class names; null for any other path. */
    Object handle(String name, ApiServer.Call call) {
        Map<String, String> p = call.params;
        int caller = Records.parse(call.auth.get("uId"));
        int of = p.containsKey("UserId") ? Records.parse(p.get("UserId")) : caller;   // the broker asked about
        switch (name) {
            case "System/GetUpdate": {
                List<Map<String, Object>> versions = records.list("System", "Version");
                return versions.isEmpty() ? ApiServer.reply(400, "暂无版本信息", null)
                        : ApiServer.reply(200, "", versions.get(versions.size() - 1));
            }
            case "System/PushOperate": {
                Map<String, String> setting = new LinkedHashMap<>();
                setting.put("UserId", String.valueOf(caller));
                setting.put("PushType", p.get("PushType"));
                records.removeMatching("System", "PushOperate", setting);
                records.add("System", "PushOperate", caller, p);
                return ApiServer.reply(200, "设置成功", null);
            }
            case "Task/135": {
                // the customer UserId (UserName) onto the caller's blacklist, as BlackListActivity lists it
                Map<String, Object> black = new LinkedHashMap<>();
                black.put("BlackUserId", Records.parse(p.get("UserId")));
                black.put("NickName", p.get("UserName"));
                black.put("BlackUserType", 1);
                records.add("Task", "1709", caller, black);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ErrorStatus", 0);
                data.put("ErrorMsg", "已加入黑名单");
                return ApiServer.reply(200, "", data);
            }
            case "User/GetPremissionByGrade":
                return ApiServer.reply(200, "", privileges(caller));
            case "User/IsDoublePoint": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ExtraPointType", 3);
                data.put("Days", 0);
                data.put("Point", 0);
                data.put("Url", link("Mall"));
                return ApiServer.reply(200, "", data);
            }
            case "User/GetUserType": {
                Accounts.User user = accounts.user(Records.parse(p.get("UserId")));
                if (user == null) {
                    return ApiServer.reply(400, "用户不存在", null);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("UserId", user.id);
                data.put("UserType", 2);
                return ApiServer.reply(200, "", data);
            }
            case "User/GetAgentUserCard":
                return storeCard(of, caller);
            case "User/GetTopPublishList":
                return ApiServer.reply(200, "", published(of));
            case "Comment/GetUserSubjectList":
                return Records.pageAnswer(subjects(of), p, "List");
            case "Comment/GetUserBbsActionsList": {
                Map<String, Object> answer = Records.pageAnswer(actions(of), p, "List");
                @SuppressWarnings("unchecked")
                Map<String, Object> page = (Map<String, Object>) answer.get("Data");
                page.put("Pagesize", page.get("PageSize"));   // CommentReplyEntity reads it so
                return answer;
            }
            case "HouseSource/GetDongSourceListByAgent": {
                int agent = p.containsKey("AgentUserId") ? Records.parse(p.get("AgentUserId")) : caller;
                return Records.pageAnswer(sources(agent, p.get("SourceType")), p, "List");
            }
            case "HouseSource/GetHouseSourceList": {
                // the card's house tab: the store's rows, tags left out (ProjectSourceItem reads them as one text)
                List<Map<String, Object>> rows = sources(of, p.get("SourceType"));
                rows.forEach(row -> row.remove("HouseSpecial"));
                return Records.pageAnswer(rows, p, "SourceList");
            }
            case "Search/GetSearchDataList": {
                List<Map<String, Object>> words = new ArrayList<>();
                for (Map<String, Object> w : records.list("Search", "HotWord")) {
                    words.add(Collections.singletonMap("SearchDesc", w.get("SearchDesc")));
                }
                return ApiServer.reply(200, "", Collections.singletonMap("SearchWordList", words));
            }
            case "Community/CollectContent":
                // kept as the favourites list reads it (Community.collectList); the detail screen toasts the Message
                records.add("Community", "CollectContent", caller, p);
                return ApiServer.reply(200, "1".equals(p.get("CollectType")) ? "收藏成功" : "已取消收藏", null);
            case "Question/GetTalentList":
                return Records.pageAnswer(talents(caller), pageFrom(p), "List");
            case "Task/1002":
                return topics(p);
            case "User/GetMySpecialArticleFavorite": {
                Map<String, String> paging = new LinkedHashMap<>(p);
                paging.put("PageSize", String.valueOf(Records.PAGE_SIZE));
                @SuppressWarnings("unchecked")
                Map<String, Object> page = (Map<String, Object>) Records.pageAnswer(specialFavorites(caller), paging,
                        "ResultList").get("Data");
                page.put("MyCollectCount", specialFavorites(caller).size());
                return ApiServer.reply(200, "", page);
            }
            case "Search/SearchProject": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("BolList", new ArrayList<>());   // new-house projects: none kept here
                data.put("EsfList", communities(p.get("Keyword")));
                return ApiServer.reply(200, "", data);
            }
            case "Pay/AliDownOrder":
                return aliOrder(caller, Records.parse(p.get("Money")));
            default:
                return null;
        }
    }

    /** A paging by offset Start (as the recommendation lists send it) as PageIndex/PageSize. */
    private static Map<String, String> pageFrom(Map<String, String> p) {
        Map<String, String> paging = new LinkedHashMap<>();
        paging.put("PageSize", String.valueOf(Records.PAGE_SIZE));
        paging.put("PageIndex", String.valueOf(Records.parse(p.get("Start")) / Records.PAGE_SIZE));
        return paging;
    }

    /** The brokers other than the caller who answered questions, those with the most answers first. */
    private List<Map<String, Object>> talents(int caller) {
        Map<Integer, Integer> answers = new LinkedHashMap<>();
        for (Map<String, Object> r : records.list("Question", "ReplyQuestionV2")) {
            int userId = ((Number) r.get("UserId")).intValue();
            answers.merge(userId, 1, Integer::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : answers.entrySet()) {
            Accounts.User user = accounts.user(e.getKey());
            if (user != null && user.id != caller) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("UserId", user.id);
                item.put("UserName", user.nickName);
                item.put("UserFace", "");
                item.put("ReplyCount", e.getValue());
                item.put("FansAmount", 0);
                item.put("TagList", new ArrayList<>());
                out.add(item);
            }
        }
        out.sort((a, b) -> ((Integer) b.get("ReplyCount")).compareTo((Integer) a.get("ReplyCount")));
        return out;
    }

    /**
     * The topics the server keeps (any Task record with a TopicId and a TopicName holding KeyWord), once each, a page
     * of PageSize at a time; the caller reads the list as JSON text under the answer's JsonString.
     */
    private Object topics(Map<String, String> p) {
        String keyword = p.get("KeyWord") == null ? "" : p.get("KeyWord").trim();
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        for (Map<String, Object> r : records.list("Task", null)) {
            Object name = r.get("TopicName");
            if (r.get("TopicId") != null && name != null && !keyword.isEmpty()
                    && String.valueOf(name).contains(keyword)) {
                found.putIfAbsent(String.valueOf(r.get("TopicId")), r);
            }
        }
        int size = Records.parse(p.get("PageSize"), Records.PAGE_SIZE);
        List<Map<String, Object>> page = Records.page(new ArrayList<>(found.values()),
                Records.parse(p.get("PageIndex")) * size, size);
        Map<String, Object> answer = ApiServer.reply(200, "", null);
        answer.put("JsonString", new com.google.gson.Gson().toJson(page));
        return answer;
    }

    /**
     * The articles the caller collected from the special-article page (Task/908, ContentType 1: IsAdd 1 collects
     * CircleId, else lets it go), newest first, as headline rows.
     */
    private List<Map<String, Object>> specialFavorites(int caller) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> c : records.find("Task", "908", Collections.singletonMap("ContentType", "1"))) {
            if (Integer.valueOf(caller).equals(c.get("UserId"))) {
                ids.remove(String.valueOf(c.get("CircleId")));
                if ("1".equals(String.valueOf(c.get("IsAdd")))) {
                    ids.add(0, String.valueOf(c.get("CircleId")));
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            for (Map<String, Object> a : records.find("Article", "AddArticle", Collections.singletonMap("Id", id))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("TargetId", a.get("Id"));
                item.put("TargetLinkType", 3);
                item.put("Title", a.get("Subject"));
                item.put("ShowUserid", a.get("UserId"));
                item.put("ShowUsername", a.get("UserName"));
                item.put("PubDate", a.get("CreateTime"));
                item.put("Icons", new ArrayList<>());
                out.add(item);
            }
        }
        return out;
    }

    /**
     * The communities whose name holds the keyword, from the published sale and rent sources in them (their
     * ProjectName), with how many of each and their building's price and district (the back office's
     * HouseSource/Project) and its floor plans' count and first picture (ProjectImage).
     */
    private List<Map<String, Object>> communities(String keyword) {
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        String[] kinds = {"AddSellSourceV2", "AddRentSourceV2"};
        for (String kind : kinds) {
            for (Map<String, Object> r : records.list("DongSource", kind)) {
                String project = String.valueOf(r.get("ProjectName"));
                if (keyword == null || keyword.trim().isEmpty() || !project.contains(keyword.trim())
                        || !"0".equals(String.valueOf(r.get("AddType")))) {
                    continue;
                }
                Map<String, Object> item = found.computeIfAbsent(project, name -> {
                    Map<String, Object> c = new LinkedHashMap<>();
                    Map<String, String> id = Collections.singletonMap("ProjectId", String.valueOf(r.get("ProjectId")));
                    List<Map<String, Object>> building = records.find("HouseSource", "Project", id);
                    List<Map<String, Object>> plans = building.isEmpty() ? building : records.find("HouseSource", "ProjectImage", id);
                    c.put("ProjectId", Records.parse(String.valueOf(r.get("ProjectId"))));
                    c.put("ProjectName", name);
                    c.put("Price", building.isEmpty() ? "" : building.get(0).get("Price"));
                    c.put("Unit", building.isEmpty() ? "" : building.get(0).get("Unit"));
                    c.put("Area", building.isEmpty() ? "" : building.get(0).get("AreaName"));
                    c.put("ImageCount", plans.size());
                    c.put("ImageUrl", plans.isEmpty() ? "" : plans.get(0).get("ThumbUrl"));
                    c.put("SellAmount", 0);
                    c.put("RentAmount", 0);
                    return c;
                });
                String amount = kind.equals("AddSellSourceV2") ? "SellAmount" : "RentAmount";
                item.put(amount, (Integer) item.get(amount) + 1);
            }
        }
        return new ArrayList<>(found.values());
    }

    /** The privileges of the grades, in the back office's order; the sign-in coins are spent once signed today. */
    private List<Map<String, Object>> privileges(int caller) {
        boolean signed = false;
        for (Map<String, Object> r : records.list("User", "SignIn")) {
            signed |= Integer.valueOf(caller).equals(r.get("UserId"))
                    && String.valueOf(r.get("SignDate")).startsWith(ApiServer.now().substring(0, 10));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records.list("User", "GradePrivilege")) {
            Map<String, Object> item = new LinkedHashMap<>(r);
            item.put("IsActive", !(signed && "1".equals(String.valueOf(r.get("PrivilegeType"))))
                    && Boolean.TRUE.equals(r.get("IsActive")));
            out.add(item);
        }
        return out;
    }

    /** A link the back office configures (System/Link); "" for none. */
    private String link(String field) {
        List<Map<String, Object>> links = records.list("System", "Link");
        return links.isEmpty() ? "" : String.valueOf(links.get(links.size() - 1).getOrDefault(field, ""));
    }

    private Object storeCard(int userId, int caller) {
        Accounts.User user = accounts.user(userId);
        if (user == null) {
            return ApiServer.reply(400, "经纪人不存在", null);
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("UserId", user.id);
        card.put("NickName", user.nickName);
        card.put("Phone", user.phone);
        card.put("UserFace", "");
        card.put("NeteaseId", "broker" + user.id);
        card.put("Company", accounts.company(user.id));
        card.put("Area", "");
        card.put("Sign", user.desc);
        card.put("PublishCount", published(user.id).size());
        card.put("IsVip", accounts.vip(user.id));
        card.put("IsConcert", follows.fans(user.id).containsKey(caller));
        // what the store's 分享 hands on (a business card of the broker's name, its sign, the store's page)
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("Title", user.nickName);
        share.put("Desc", user.desc);
        share.put("Link", link("StoreShareUrl") + user.id);
        share.put("ImgUrl", "");
        card.put("ShareInfo", share);
        return ApiServer.reply(200, "", card);
    }

    /** The broker's posts, questions and articles, newest first. */
    private List<Map<String, Object>> published(int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        String[] controllers = {"Community", "Question", "Article"};
        int[] types = {0, 1, 3};
        for (int i = 0; i < controllers.length; i++) {
            for (Map<String, Object> r : records.list(controllers[i], null)) {
                if (Integer.valueOf(userId).equals(r.get("UserId")) && r.get("Subject") != null) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("Id", r.get("Id"));
                    item.put("Subject", r.get("Subject"));
                    item.put("SubjectType", types[i]);
                    item.put("AddTime", ApiServer.millis(String.valueOf(r.get("CreateTime"))));
                    out.add(0, item);
                }
            }
        }
        return out;
    }

    /** The broker's posts (SubjectType 0) and questions (1) in the circles, newest first, as list rows (SubjectListEntity). */
    private List<Map<String, Object>> subjects(int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        String[][] kinds = {{"Community", "CommentPostV2", "CommentReplyV2", "CommentId"},
                {"Question", "PostQuestionV2", "ReplyQuestionV2", "QuestionId"}};
        for (int i = 0; i < kinds.length; i++) {
            for (Map<String, Object> r : records.list(kinds[i][0], kinds[i][1])) {
                if (Integer.valueOf(userId).equals(r.get("UserId"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("Id", r.get("Id"));
                    item.put("UserId", userId);
                    item.put("UserName", accounts.nickName(userId));
                    item.put("Subject", Community.decode(r.get("Subject")));
                    item.put("SubjectType", i);
                    item.put("CommunityId", Records.parse(String.valueOf(r.get("ProjectId"))));
                    item.put("PostTime", r.get("CreateTime"));
                    item.put("ReplyCount", records.find(kinds[i][0], kinds[i][2],
                            Collections.singletonMap(kinds[i][3], String.valueOf(r.get("Id")))).size());
                    out.add(item);
                }
            }
        }
        out.sort((a, b) -> ((Integer) b.get("Id")).compareTo((Integer) a.get("Id")));
        return out;
    }

    /**
     * What the broker did in the community, newest first (ReplyEntity): replies to posts (ActionType 2), answers to
     * questions (104, opened by the answer's id) and replies to articles (201), each with the title it answered.
     */
    private List<Map<String, Object>> actions(int userId) {
        // the action's controller and kind, its target's kind, the field naming the target, the text, the ActionType
        String[][] kinds = {{"Community", "CommentReplyV2", "CommentPostV2", "CommentId", "Content", "2"},
                {"Question", "ReplyQuestionV2", "PostQuestionV2", "QuestionId", "Detail", "104"},
                {"Article", "ReplyV3", "AddArticle", "ArticleId", "Content", "201"}};
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] k : kinds) {
            for (Map<String, Object> r : records.list(k[0], k[1])) {
                if (!Integer.valueOf(userId).equals(r.get("UserId"))) {
                    continue;
                }
                int target = Records.parse(String.valueOf(r.get(k[3])));
                List<Map<String, Object>> of = records.find(k[0], k[2], Collections.singletonMap("Id", String.valueOf(target)));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("ActionId", target);
                item.put("ActionType", Integer.parseInt(k[5]));
                item.put("CommentId", k[5].equals("104") ? r.get("Id") : target);
                item.put("ReplyId", r.get("Id"));
                item.put("Title", of.isEmpty() ? "" : Community.decode(of.get(0).get("Subject")));
                item.put("ActionContent", Community.decode(r.get(k[4])));
                item.put("ActionDate", r.get("CreateTime"));
                item.put("UserId", userId);
                item.put("UserName", accounts.nickName(userId));
                out.add(item);
            }
        }
        out.sort((a, b) -> ((Integer) b.get("ReplyId")).compareTo((Integer) a.get("ReplyId")));
        return out;
    }

    /** The broker's published sources of SourceType (1 sale, 2 rent), newest first, as store rows. */
    private List<Map<String, Object>> sources(int userId, String sourceType) {
        boolean rent = "2".equals(sourceType);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records.list("DongSource", rent ? "AddRentSourceV2" : "AddSellSourceV2")) {
            if (Integer.valueOf(userId).equals(r.get("UserId")) && "0".equals(String.valueOf(r.get("AddType")))) {
                Map<String, Object> item = new LinkedHashMap<>(r);
                item.put("Price", (int) Double.parseDouble(String.valueOf(r.getOrDefault("Price", "0"))));
                item.put("PriceText", rent ? "元/月" : "万");
                item.put("ImageCount", 0);
                item.put("HouseSpecial", new ArrayList<>());
                out.add(0, item);
            }
        }
        return out;
    }

    /** An Alipay order of Money yuan for the caller, kept unpaid, its fields signed (SHA1withRSA) by the stand-in. */
    private synchronized Object aliOrder(int caller, int money) {
        if (money <= 0) {
            return ApiServer.reply(400, "支付金额有误", null);
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("OutTradeNo", "DD" + System.currentTimeMillis() + caller);
        order.put("Subject", "咚咚经纪人");
        order.put("Body", "咚咚经纪人服务");
        order.put("TotalFee", String.valueOf(money));
        order.put("Service", "mobile.securitypay.pay");
        order.put("PaymentType", "1");
        order.put("InputCharset", "utf-8");
        order.put("ItBPay", "30m");
        order.put("SignType", "RSA");
        try {
            if (payKey == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                payKey = generator.generateKeyPair();
            }
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(payKey.getPrivate());
            signer.update(("out_trade_no=" + order.get("OutTradeNo") + "&subject=" + order.get("Subject")
                    + "&total_fee=" + money).getBytes(StandardCharsets.UTF_8));
            order.put("Sign", Base64.getEncoder().encodeToString(signer.sign()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        records.add("Pay", "AliDownOrder", caller, order);
        return ApiServer.reply(200, "", order);
    }
}
