/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): the reading calls of the main search and of the
 * headlines, answered from the records the server keeps. Search/SearchSubject looks the keyword up in the posts,
 * questions and articles (every record under Community, Question or Article with a Subject); the headlines are
 * the categories kept under Article/TouTiaoCategory and the articles (Article/AddArticle) of a CategoryId; a group's
 * details are its Group/CreateGroup record with its members (its maker, and those whose GroupUser/JoinGroup the group
 * accepted, GroupUser/AcceptJoin) and where the caller stands. The daily sign-in keeps a User/SignIn record a day
 * with the running days and the reward configured under System/SignReward (AddCoin, AddPoint; none: 0). The
 * companies (Broker/Company) and their branches (Broker/Branch, by AgentID) are the back office's. A broker's home
 * page (User/GetHomePageV4) counts whom it follows, its fans (Follows) and its groups (Groups), and says whether the
 * caller follows it.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Lookups {
    private static final int PAGE_SIZE = 20;
    private final Records records;
    private final Accounts accounts;
    private final Follows follows;
    private final Groups groups;

    Lookups(Records records, Accounts accounts, Follows follows, Groups groups) {
        this.follows = follows;
        this.groups = groups;
        this.records = records;
        this.accounts = accounts;
    }

    /** Answers the calls this class names; null for any other path. */
    Object handle(String name, ApiServer.Call call) {
        switch (name) {
            case "Search/SearchSubject":
                return searchSubject(call.params);
            case "Article/GetTouTiaoCategory":
                return ApiServer.reply(200, "", categories());
            case "Article/GetArticleListV2":
                return articleList(call.params);
            case "Article/GetArticleViewsCount":
                return viewCounts(call.params.get("ArticleIds"));
            case "User/SignIn":
                return signIn(accounts.current(call));
            case "User/GetHomePageV4":
                // the caller's own page (UserId 0 or its own id), or another broker's
                int of = Records.parse(call.params.get("UserId"));
                if (of == 0 || of == Records.parse(call.auth.get("uId"))) {
                    return homePage(accounts.current(call), Records.parse(call.auth.get("uId")));
                }
                return accounts.user(of) == null ? ApiServer.reply(400, "用户不存在", null)
                        : homePage(accounts.user(of), Records.parse(call.auth.get("uId")));
            case "Broker/GetCompanyList":
                return ApiServer.reply(200, "", records.list("Broker", "Company"));
            case "Broker/GetCompanyBranchList": {
                // a company's branches, those of one area when AreaId is given
                Map<String, String> branch = new LinkedHashMap<>();
                branch.put("AgentID", call.params.get("AgentId"));
                if (Records.parse(call.params.get("AreaId")) != 0) {
                    branch.put("AreaID", call.params.get("AreaId"));
                }
                return ApiServer.reply(200, "", records.find("Broker", "Branch", branch));
            }
            default:
                return null;
        }
    }

    /**
     * The posts (SubjectType 0), questions (1) and articles (3) whose Subject holds the Keyword, newest first, from
     * offset Start; {PageSize, UserList, SubjectList}.
     */
    private Object searchSubject(Map<String, String> p) {
        String keyword = p.get("Keyword") == null ? "" : p.get("Keyword").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        String[] controllers = {"Community", "Question", "Article"};
        int[] types = {0, 1, 3};
        for (int i = 0; i < controllers.length; i++) {
            for (Map<String, Object> r : records.list(controllers[i], null)) {
                Object subject = r.get("Subject");
                if (!keyword.isEmpty() && subject != null && String.valueOf(subject).contains(keyword)) {
                    Map<String, Object> item = new LinkedHashMap<>(r);
                    item.put("SubjectType", types[i]);
                    item.put("IconType", 0);
                    item.put("PostTime", r.get("CreateTime"));
                    found.add(item);
                }
            }
        }
        found.sort((a, b) -> Integer.compare(((Number) b.get("Id")).intValue(), ((Number) a.get("Id")).intValue()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("PageSize", PAGE_SIZE);
        data.put("UserList", new ArrayList<>());
        data.put("SubjectList", Records.page(found, Records.parse(p.get("Start")), PAGE_SIZE));
        return ApiServer.reply(200, "", data);
    }

    private List<Map<String, Object>> categories() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : records.list("Article", "TouTiaoCategory")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("CategoryId", c.get("CategoryId"));
            item.put("CategoryName", c.get("CategoryName"));
            out.add(item);
        }
        return out;
    }

    /** The articles of CategoryId, newest first, a page at a time from PageIndex 0, each as a headline row. */
    private Object articleList(Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : records.list("Article", "AddArticle")) {
            if (String.valueOf(a.get("CategoryId")).equals(p.get("CategoryId"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("TargetId", a.get("Id"));
                item.put("TargetLinkType", 3);
                item.put("Title", a.get("Subject"));
                item.put("ShowUserid", a.get("UserId"));
                item.put("ShowUsername", a.get("UserName"));
                item.put("PubDate", a.get("CreateTime"));
                item.put("ViewCount", views(a.get("Id")));
                item.put("Icons", new ArrayList<>());
                item.put("IconsType", a.getOrDefault("IconsType", 0));   // the back office's row layout and mark
                item.put("MarkType", a.getOrDefault("MarkType", 0));
                found.add(0, item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("PageSize", PAGE_SIZE);
        data.put("List", Records.page(found, Records.parse(p.get("PageIndex")) * PAGE_SIZE, PAGE_SIZE));
        return ApiServer.reply(200, "", data);
    }

    /** For each id of ArticleIds (comma separated): the article's views (Article/View records) and comments. */
    private Object viewCounts(String ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
            int comments = 0;
            for (Map<String, Object> c : records.list("Article", null)) {
                comments += String.valueOf(c.get("Kind")).contains("Comment")
                        && id.trim().equals(String.valueOf(c.get("ArticleId"))) ? 1 : 0;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ArticleId", Records.parse(id.trim()));
            item.put("ViewCount", views(id.trim()));
            item.put("Comments", comments);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("List", list);
        return ApiServer.reply(200, "", data);
    }

    /** Signs the broker in for today, once a day; the running days go on from yesterday's sign-in. */
    private synchronized Object signIn(Accounts.User user) {
        if (user == null) {
            return ApiServer.reply(401, "请先登录", null);
        }
        String today = ApiServer.now().substring(0, 10);
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                new java.util.Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        Map<String, Object> last = null;
        for (Map<String, Object> r : records.list("User", "SignIn")) {
            last = Integer.valueOf(user.id).equals(r.get("UserId")) ? r : last;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ServerTime", ApiServer.now());
        String lastDay = last == null ? "" : String.valueOf(last.get("SignDate")).substring(0, 10);
        if (today.equals(lastDay)) {
            data.putAll(last);
            data.put("IsSign", true);
            return ApiServer.reply(200, "今日已签到", data);
        }
        List<Map<String, Object>> rewards = records.list("System", "SignReward");
        Map<String, Object> reward = rewards.isEmpty() ? new LinkedHashMap<>() : rewards.get(rewards.size() - 1);
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("SignDate", ApiServer.now());
        sign.put("RunningDays", yesterday.equals(lastDay)
                ? ((Number) last.get("RunningDays")).intValue() + 1 : 1);
        sign.put("AddCoin", reward.getOrDefault("AddCoin", 0));
        sign.put("AddPoint", reward.getOrDefault("AddPoint", 0));
        data.putAll(records.add("User", "SignIn", user.id, sign));
        data.put("IsSign", false);
        data.put("ServerTime", ApiServer.now());
        return ApiServer.reply(200, "签到成功", data);
    }

    /**
     * A broker's page (UserInfo, UserType 2 a broker): name, phone, self introduction, company, today's sign-in and
     * the coins it earned.
     */
    private synchronized Object homePage(Accounts.User user, int caller) {
        if (user == null) {
            return ApiServer.reply(403, "请先登录", null);
        }
        int coins = 0;
        boolean signed = false;
        for (Map<String, Object> r : records.list("User", "SignIn")) {
            if (Integer.valueOf(user.id).equals(r.get("UserId"))) {
                coins += Integer.parseInt(String.valueOf(r.get("AddCoin")));
                signed |= String.valueOf(r.get("SignDate")).startsWith(ApiServer.now().substring(0, 10));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("UserId", user.id);
        data.put("NickName", user.nickName);
        data.put("Phone", user.phone);
        data.put("Sign", user.desc);
        data.put("Gender", user.sex);
        data.put("IsSign", signed);
        data.put("Coin", coins);
        data.put("IsVip", accounts.vip(user.id));
        data.put("UserType", 2);
        data.put("Company", accounts.company(user.id));
        data.put("NeteaseId", "broker" + user.id);
        data.put("AttentionCount", follows.followed(user.id).size());
        data.put("FansCount", follows.fans(user.id).size());
        data.put("GroupCount", groups.count(user.id));
        data.put("IsConcert", follows.fans(user.id).containsKey(caller));
        return ApiServer.reply(200, "", data);
    }

    private int views(Object articleId) {
        int n = 0;
        for (Map<String, Object> v : records.list("Article", "View")) {
            n += String.valueOf(articleId).equals(String.valueOf(v.get("ArticleId"))) ? 1 : 0;
        }
        return n;
    }
}
