/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): the community. A headline article (Article/AddArticle)
 * opens with its replies (Article/ReplyV3) and praises (Article/PraiseV2), its buildings (Article/GetProjectList: the
 * back office's ProjectIds, each linking to its page, GET Project/Page/<ProjectId>) and a share that links to its page
 * (GET Article/Page/<Id>). The circles and their
 * categories are the back office's (Community/Circle, Community/Category in backoffice.json), found by name
 * (Community/SearchCommunity); a broker follows a circle with Community/CollectCommunity (CollectType 1 follows, 2
 * lets go). The posts of a circle are the brokers' Comment/CommentPostV2, kept under Community with their circle
 * (ProjectId) so that the circle's lists, the search and
 * the favourites see the same records; a post opens (Comment/GetCommentDetail) with its replies (Comment/CommentReplyV2,
 * kept under Community, CommentId the post) and what its 分享 hands on (ShareInfo: title, text, the back office's
 * System/Link CommentShareUrl and the post's id). The questions (Question/PostQuestionV2) are kept under Question, with their
 * answers (Question/ReplyQuestionV2, refused for a question not kept): a circle's list shows its questions among
 * the posts, a question opens with its answers and its praisers (Question/PraiseQuestion, IsCancel true takes a praise
 * back), an answer with its question; Question/GetQuestionPraiseUserList lists the praisers. A broker invited to answer
 * (a question's InviteUserId, Question/InviteUserAnswerQuestion) is told by the system account wenwen_notice (问问),
 * with a link to the question's page (GET Question/Page/<Id>). A circle shows its talents
 * when the back office says so (IsShowTalent): the tabs are the back office's (Community/TalentTab), each listing the
 * brokers who posted in the circle (Source CommentPostV2) or answered its questions (ReplyQuestionV2), most first. An
 * area (a circle of CommunityType 1) lists the circles whose AreaId it is (Community/GetCommunityNav). A report
 * (Comment/Proven) is kept under Comment, refused without a reason. User/GetPraiseMeList lists the praises others
 * gave the caller's posts, comments, questions, answers and articles; Community/GetCollectList what the caller
 * collected (Community/CollectContent).
 */
package stubserver;

import com.netease.nimlib.local.ImStore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Community {
    private static final int PAGE_SIZE = 20;
    /** A picture as PostComment.mergeContent tags it: [img=W,H]url[/img] or [img=W,H alt=x]url[/img]. */
    private static final Pattern PICTURE = Pattern.compile("\\[img=(\\d+),(\\d+)(?: alt=([^\\]]*))?\\](.*?)\\[/img\\]");
    private final ApiServer server;
    private final Records records;
    private final Accounts accounts;
    private final Follows follows;

    Community(ApiServer server, Records records, Accounts accounts) {
        this.server = server;
        this.records = records;
        this.accounts = accounts;
        this.follows = new Follows(records, accounts);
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
            case "Article/GetProjectList":
                return ApiServer.reply(200, "", articleProjects(p.get("ArticleId")));
            case "Community/GetRecommendHome":
                return recommendHome(Records.parse(p.get("CategoryStart")), caller);
            case "Community/GetCommunityHome":
                return communityHome(caller);
            case "Community/GetCommunityUpdateCount":
                return ApiServer.reply(200, "", circleRows(followed(caller), caller));
            case "Community/GetCommunityList":
                return ApiServer.reply(200, "", categories(0, Integer.MAX_VALUE, caller));
            case "Community/CollectCommunity":
            case "Community/SetCommunityTop":
                records.add("Community", call.action, caller, p);
                return ApiServer.reply(200, call.action.equals("SetCommunityTop") ? "置顶成功"
                        : "1".equals(p.get("CollectType")) ? "关注成功" : "已取消关注", null);
            case "Community/GetCommunityInfo":
                return communityInfo(p.get("CommunityId"), caller);
            case "Comment/CommentPostV2":
                return post(p, caller);
            case "Community/GetCommunityContent":
                return ApiServer.reply(200, "", content(p));
            case "Comment/CommentReplyV2":
                return replyToPost(p, caller);
            case "Comment/GetCommentDetail":
                return postDetail(p);
            case "Comment/GetCommentRelation":
                return ApiServer.reply(200, "", postRelation(p.get("CommentId"), caller));
            case "Comment/GetReplyPraiseStatus":
                return ApiServer.reply(200, "", replyPraises(p.get("CommentIds"), caller));
            case "Question/PostQuestionV2":
                return ask(p, caller);
            case "Question/InviteUserAnswerQuestion": {
                // SearchInviteActivity (邀请回答 on a question's page) toasts the Message; kept, the invitee is told
                Map<String, Object> q = byId(records.list("Question", "PostQuestionV2"), p.get("QuestionId"));
                if (q == null || accounts.nickName(Records.parse(p.get("InviteUserId"))) == null) {
                    return ApiServer.reply(400, q == null ? "问题不存在" : "用户不存在", null);
                }
                tellInvitee(q, records.add("Question", call.action, caller, p));
                return ApiServer.reply(200, "邀请成功", null);
            }
            case "Question/SearchQuestion":
                return ApiServer.reply(200, "", searchQuestions(decode(p.get("keyWord"))));
            case "Question/GetQuestion":
                return question(p);
            case "Question/GetAnswer":
                return answer(p.get("AnswerId"));
            case "Community/GetUserTabList":
                return ApiServer.reply(200, "", talentTabs(p.get("CommunityId")));
            case "Community/GetCommunityUserPageV2": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("PageSize", PAGE_SIZE);
                data.put("List", Records.page(talents(p.get("CommunityId"), p.get("TabType")), Records.parse(p.get("Start")), PAGE_SIZE));
                return ApiServer.reply(200, "", data);
            }
            case "Community/SearchCommunity": {
                // the circles whose name holds the Keyword, a page from Start (SearchCircleEntity)
                String word = p.get("Keyword") == null ? "" : p.get("Keyword").trim();
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> c : records.list("Community", "Circle")) {
                    if (!word.isEmpty() && String.valueOf(c.get("CommunityName")).contains(word)) {
                        found.add(c);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("PageSize", PAGE_SIZE);
                data.put("List", Records.page(circleRows(found, caller), Records.parse(p.get("Start")), PAGE_SIZE));
                return ApiServer.reply(200, "", data);
            }
            case "Community/GetCommunityNav":
                return ApiServer.reply(200, "", areaCircles(p.get("Area"), caller));
            case "Question/GetQuestionPraiseUserList": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("PageSize", PAGE_SIZE);
                data.put("List", Records.page(praisers(p.get("QuestionId")), Records.parse(p.get("Start")), PAGE_SIZE));
                return ApiServer.reply(200, "", data);
            }
            case "Comment/Proven":
                if (decode(p.get("Content")).trim().isEmpty()) {
                    return ApiServer.reply(400, "举报理由不能为空", null);
                }
                records.add("Comment", call.action, caller, p);
                return ApiServer.reply(200, "举报成功，我们会尽快处理", null);
            case "User/GetPraiseMeList":
                return praiseMeList(call);
            case "Community/GetCollectList":
                return collectList(call);
            case "Question/ReplyQuestionV2":
                return answerQuestion(call);
            case "Question/GetQuestionExtention":
            case "Question/GetAnswerExtention":
                return ApiServer.reply(200, "", extension(call.action.equals("GetQuestionExtention") ? "1" : "2",
                        p.get(call.action.equals("GetQuestionExtention") ? "QuestionId" : "AnswerId"), caller));
            default:
                return null;
        }
    }

    /**
     * The article ArticleId as its screen reads it (JsonArticle): its topic, a page of replies from Start, pages, and
     * what sharing it sends (its title, text and page).
     */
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
            reply.put("Detail", text(r.get("Content"), true));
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
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("Title", article.get("Subject"));
        share.put("Desc", topic.get("Detail"));
        share.put("Link", server.baseUrl() + "Article/Page/" + article.get("Id"));
        data.put("ShareInfo", share);
        return ApiServer.reply(200, "", data);
    }

    /** GET Article/Page/<Id>: an article's page, the link its share sends: its title and text as plain HTML. */
    void page(HttpExchange exchange) throws IOException {
        Map<String, Object> article = byId(records.list("Article", "AddArticle"), ApiServer.pageId(exchange));
        if (ApiServer.missing(exchange, article)) {
            return;
        }
        ApiServer.page(exchange, article.get("Subject"), article.get("Detail"));
    }

    /** GET Question/Page/<Id>: a question's page, the link its invitees are sent: its title, text and asker. */
    void questionPage(HttpExchange exchange) throws IOException {
        Map<String, Object> q = byId(records.list("Question", "PostQuestionV2"), ApiServer.pageId(exchange));
        if (ApiServer.missing(exchange, q)) {
            return;
        }
        ApiServer.page(exchange, decode(q.get("Subject")), text(q.get("Detail"), false), "提问：" + name(q));
    }

    /**
     * Tells the broker an invitation names (its InviteUserId; its poster the inviter) of the question, from the system
     * account wenwen_notice (问问): a text message as WenPushActivity shows it, HTML naming the inviter and the asker,
     * whose link opens the question's page.
     */
    private void tellInvitee(Map<String, Object> q, Map<String, Object> invitation) {
        String asker = name(q), inviter = name(invitation);
        String text = ApiServer.escape(inviter) + "邀请您回答" + (inviter.equals(asker) ? "" : ApiServer.escape(asker) + "的")
                + "问题：<a href=\"" + server.baseUrl() + "Question/Page/" + q.get("Id") + "\">"
                + ApiServer.escape(decode(q.get("Subject"))) + "</a>";
        IMMessage message = MessageBuilder.createTextMessage("broker" + invitation.get("InviteUserId"), SessionTypeEnum.P2P, text);
        message.setFromAccount("wenwen_notice");
        ImStore.get().deliver(message);
    }

    /** GET Project/Page/<ProjectId>: a building's page, the link of its row: name, type, price, district, floor plans. */
    void projectPage(HttpExchange exchange) throws IOException {
        String id = ApiServer.pageId(exchange);
        List<Map<String, Object>> found = records.find("HouseSource", "Project", single("ProjectId", id));
        if (ApiServer.missing(exchange, found.isEmpty() ? null : found)) {
            return;
        }
        Map<String, Object> project = found.get(0);
        List<Object> texts = new ArrayList<>(java.util.Arrays.asList(project.get("Type"), project.get("ReferPriceText"),
                project.get("AreaName") + " " + project.get("PqName")));
        for (Map<String, Object> plan : records.find("HouseSource", "ProjectImage", single("ProjectId", id))) {
            texts.add(plan.get("ImageDesc"));
        }
        ApiServer.page(exchange, project.get("ProjectName"), texts.toArray());
    }

    /**
     * The back office's buildings of the article (its ProjectIds, comma separated) as its 相关楼盘 read them
     * (ArticleGetProjectListEntity): name, type, reference price, district, first floor plan and its page.
     */
    private List<Map<String, Object>> articleProjects(String articleId) {
        Map<String, Object> article = byId(records.list("Article", "AddArticle"), articleId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : article == null ? new String[0] : String.valueOf(article.get("ProjectIds")).split(",")) {
            for (Map<String, Object> project : records.find("HouseSource", "Project", single("ProjectId", id.trim()))) {
                List<Map<String, Object>> plans = records.find("HouseSource", "ProjectImage",
                        single("ProjectId", id.trim()));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Id", project.get("ProjectId"));
                row.put("ProjectName", project.get("ProjectName"));
                row.put("Type", project.get("Type"));
                row.put("Price", project.get("Price"));
                row.put("Address", project.get("AreaName") + " " + project.get("PqName"));
                row.put("ImageUrl", plans.isEmpty() ? "" : plans.get(0).get("ThumbUrl"));
                row.put("LinkUrl", server.baseUrl() + "Project/Page/" + project.get("ProjectId"));
                out.add(row);
            }
        }
        return out;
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

    /** The circles the caller follows, the one put on top last first, in the order followed. */
    private List<Map<String, Object>> followed(int caller) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> c : records.list("Community", null)) {
            if (!Integer.valueOf(caller).equals(c.get("UserId"))) {
                continue;
            }
            if ("CollectCommunity".equals(c.get("Kind"))) {
                for (String id : String.valueOf(c.get("CommunityId")).split(",")) {
                    ids.remove(id.trim());
                    if ("1".equals(String.valueOf(c.get("CollectType")))) {
                        ids.add(id.trim());
                    }
                }
            } else if ("SetCommunityTop".equals(c.get("Kind")) && ids.remove(String.valueOf(c.get("CommunityId")))) {
                ids.add(0, String.valueOf(c.get("CommunityId")));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            out.addAll(records.find("Community", "Circle", single("CommunityId", id)));
        }
        return out;
    }

    /** Circles as their rows read them, with their posts, followers and whether the caller follows them. */
    private List<Map<String, Object>> circleRows(List<Map<String, Object>> circles, int caller) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> mine = followed(caller);
        for (Map<String, Object> c : circles) {
            Map<String, Object> row = new LinkedHashMap<>(c);
            String id = String.valueOf(c.get("CommunityId"));
            row.put("TopicCount", posts(id).size());
            row.put("AttentionCount", followers(id));
            row.put("UpdateCount", 0);
            row.put("IsCanPostSelect", true);
            row.put("isCollect", mine.contains(c));
            row.put("ImageUrl", "");
            out.add(row);
        }
        return out;
    }

    private int followers(String communityId) {
        int n = 0;
        java.util.Set<Object> users = new java.util.HashSet<>();
        for (Map<String, Object> c : records.list("Community", "CollectCommunity")) {
            users.add(c.get("UserId"));
        }
        for (Object user : users) {
            for (Map<String, Object> f : followed(((Number) user).intValue())) {
                n += communityId.equals(String.valueOf(f.get("CommunityId"))) ? 1 : 0;
            }
        }
        return n;
    }

    /** The categories from start, at most size of them, each with its circles (RecommendEntity). */
    private List<Map<String, Object>> categories(int start, int size, int caller) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> category : Records.page(records.list("Community", "Category"), start, size)) {
            Map<String, Object> item = new LinkedHashMap<>(category);
            List<Map<String, Object>> circles = circleRows(records.find("Community", "Circle",
                    single("CategoryId", String.valueOf(category.get("CategoryId")))), caller);
            item.put("CommunityList", circles);
            item.put("CommunityCount", circles.size());
            out.add(item);
        }
        return out;
    }

    /** The community tab for a broker who follows no circle yet: chosen circles and the categories (RecommendHomeEntity). */
    private Object recommendHome(int categoryStart, int caller) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("AdList", new ArrayList<>());
        data.put("ChoiceList", circleRows(records.find("Community", "Circle", single("IsChoice", "true")), caller));
        data.put("CategoryPageSize", PAGE_SIZE);
        data.put("CommunityCount", records.list("Community", "Circle").size());
        data.put("RecommendList", categories(categoryStart, PAGE_SIZE, caller));
        data.put("AttentionList", circleRows(followed(caller), caller));
        return ApiServer.reply(200, "", data);
    }

    /** The community tab: the circles the caller follows (RecommendHomeEntity.AttentionList). */
    private Object communityHome(int caller) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("AdList", new ArrayList<>());
        data.put("AttentionList", circleRows(followed(caller), caller));
        return ApiServer.reply(200, "", data);
    }

    /** A circle's home (ProjectInfoNewEntity). */
    private Object communityInfo(String communityId, int caller) {
        List<Map<String, Object>> circle = records.find("Community", "Circle", single("CommunityId", communityId));
        if (circle.isEmpty()) {
            return ApiServer.reply(400, "圈子不存在", null);
        }
        Map<String, Object> data = circleRows(circle, caller).get(0);
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                new java.util.Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        int posted = 0;
        for (Map<String, Object> post : posts(communityId)) {
            posted += String.valueOf(post.get("CreateTime")).startsWith(yesterday) ? 1 : 0;
        }
        data.put("YesterdayTopicCount", posted);
        data.put("IsCollected", data.get("isCollect"));
        data.put("IsCanCollection", true);
        data.put("IsCanPost", true);
        data.putIfAbsent("IsShowTalent", false);
        data.put("RelationCommunityList", new ArrayList<>());
        return ApiServer.reply(200, "", data);
    }

    /** The posts kept for a circle (all circles for null), newest first. */
    private List<Map<String, Object>> posts(String communityId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> post : records.list("Community", "CommentPostV2")) {
            if (communityId == null || communityId.equals(String.valueOf(post.get("ProjectId")))) {
                out.add(0, post);
            }
        }
        return out;
    }

    /** A post as a list row reads it (SubjectListEntity). */
    private Map<String, Object> postRow(Map<String, Object> post) {
        Map<String, Object> row = new LinkedHashMap<>(post);
        String circle = String.valueOf(post.get("ProjectId"));
        List<Map<String, Object>> circles = records.find("Community", "Circle", single("CommunityId", circle));
        row.put("SubjectType", 0);
        row.put("UserName", name(post));
        row.put("PostTime", post.get("CreateTime"));
        row.put("ReplyTime", post.get("CreateTime"));
        row.put("Description", text(post.get("Detail"), false));
        row.put("CommunityId", Records.parse(circle));
        row.put("CommunityName", circles.isEmpty() ? "" : circles.get(0).get("CommunityName"));
        row.put("ReplyCount", records.find("Community", "CommentReplyV2", single("CommentId", String.valueOf(post.get("Id")))).size());
        List<String> pictures = pictures(post.get("Detail"));
        row.put("IconUrlList", pictures);
        row.put("IconType", pictures.isEmpty() ? 0 : pictures.size() < 3 ? 1 : 3);   // text, one-picture, three-picture row
        row.put("Detail", text(post.get("Detail"), false));
        return row;
    }

    /** A page (Start, 20) of a circle's posts and questions, newest first: {TopList, List} (JsonCommunityContentEntity). */
    private Map<String, Object> content(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> post : posts(p.get("CommunityId"))) {
            rows.add(postRow(post));
        }
        rows.addAll(questionRows(p.get("CommunityId")));
        rows.sort((a, b) -> ((Number) b.get("Id")).intValue() - ((Number) a.get("Id")).intValue());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("PageSize", PAGE_SIZE);
        data.put("TopList", new ArrayList<>());
        data.put("List", Records.page(rows, Records.parse(p.get("Start")), PAGE_SIZE));
        return data;
    }

    /** A new post in the circle ProjectId (Subject, Detail URL-encoded), kept under Community (JsonCommentResult). */
    private Object post(Map<String, String> p, int caller) {
        if (decode(p.get("Subject")).trim().isEmpty() || decode(p.get("Detail")).trim().isEmpty()) {
            return ApiServer.reply(400, "标题和内容不能为空", null);
        }
        Map<String, Object> post = records.add("Community", "CommentPostV2", caller, p);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ResultCode", 1);
        data.put("CommentId", post.get("Id"));
        return ApiServer.reply(200, "发帖成功", data);
    }

    /**
     * A reply (Content URL-encoded) to the post CommentId, or to one of its replies (then kept on that reply's post, the
     * reply answered kept as QuoteCommentId), kept under Community (JsonCommentResult).
     */
    private Object replyToPost(Map<String, String> p, int caller) {
        if (decode(p.get("Content")).trim().isEmpty()) {
            return ApiServer.reply(400, "回复内容不能为空", null);
        }
        Map<String, String> fields = new LinkedHashMap<>(p);
        Map<String, Object> answered = byId(records.list("Community", "CommentReplyV2"), p.get("CommentId"));
        if (answered != null) {
            fields.put("CommentId", String.valueOf(answered.get("CommentId")));
            fields.put("QuoteCommentId", p.get("CommentId"));
        }
        if (byId(records.list("Community", "CommentPostV2"), fields.get("CommentId")) == null) {
            return ApiServer.reply(400, "帖子不存在", null);
        }
        Map<String, Object> reply = records.add("Community", "CommentReplyV2", caller, fields);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ResultCode", 1);
        data.put("CommentId", reply.get("Id"));
        return ApiServer.reply(200, "回复成功", data);
    }

    /** A post with a page (Start, 20) of its replies, in the order given (JsonComment). */
    private Object postDetail(Map<String, String> p) {
        Map<String, Object> post = byId(records.list("Community", "CommentPostV2"), p.get("CommentId"));
        if (post == null) {
            return ApiServer.reply(400, "帖子不存在", null);
        }
        Map<String, Object> topic = postRow(post);
        topic.put("CommentId", post.get("Id"));
        topic.put("Subject", decode(post.get("Subject")));
        topic.put("IsCanReply", true);
        topic.put("Detail", text(post.get("Detail"), true));
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> r : records.find("Community", "CommentReplyV2", single("CommentId", String.valueOf(post.get("Id"))))) {
            Map<String, Object> reply = new LinkedHashMap<>(r);
            reply.put("Detail", text(r.get("Content"), true));
            reply.put("QuoteDetail", decode(r.get("QuoteContent")));
            reply.put("UserName", name(r));
            reply.put("PostTime", r.get("CreateTime"));
            reply.put("CommentId", r.get("Id"));
            reply.put("ReplyCommentId", post.get("Id"));
            reply.put("IsCanReply", 1);
            replies.add(reply);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Topic", topic);
        data.put("CommentList", Records.page(replies, Records.parse(p.get("Start")), PAGE_SIZE));
        data.put("HotCommentList", new ArrayList<>());
        data.put("ReplyNum", replies.size());
        data.put("PraiseNum", praises("Comment", "PraiseComment", "CommentId", p.get("CommentId"), "PraiseType").size());
        data.put("TotalPage", Math.max(1, (replies.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        // what 分享 hands on: the post's title and text, its link under the back office's CommentShareUrl (System/Link)
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("Title", topic.get("Subject"));
        share.put("Desc", text(post.get("Detail"), false));
        for (Map<String, Object> link : records.list("System", "Link")) {
            share.put("Link", link.get("CommentShareUrl") + String.valueOf(post.get("Id")));
        }
        data.put("ShareInfo", share);
        return ApiServer.reply(200, "", data);
    }

    /** Where the caller stands to the post: praised, collected (JsonCommentRelationEntity). */
    private Map<String, Object> postRelation(String commentId, int caller) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("CommentTagList", new ArrayList<>());
        data.put("RelateCommentList", new ArrayList<>());
        data.put("IsPraise", praises("Comment", "PraiseComment", "CommentId", commentId, "PraiseType").contains(caller));
        data.put("IsCollection", collected("0", commentId, caller));
        return data;
    }

    /** Whether the caller praised each reply named in ids (ReplyPraiseStatusEntity). */
    private List<Map<String, Object>> replyPraises(String ids, int caller) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : String.valueOf(ids).split(",")) {
            if (!id.trim().isEmpty()) {
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("CommentId", Records.parse(id.trim()));
                status.put("IsPraise", praises("Comment", "PraiseReplyComment", "CommentId", id.trim(), "PraiseType").contains(caller));
                out.add(status);
            }
        }
        return out;
    }

    /** The questions of a circle (all circles for null) as list rows read them, newest first (SubjectListEntity). */
    private List<Map<String, Object>> questionRows(String communityId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> question : records.list("Question", "PostQuestionV2")) {
            if (communityId == null || communityId.equals(String.valueOf(question.get("ProjectId")))) {
                Map<String, Object> row = postRow(question);
                row.put("SubjectType", 1);
                row.put("ReplyCount", answers(question.get("Id")).size());
                rows.add(0, row);
            }
        }
        return rows;
    }

    /** A new question in the circle ProjectId (Subject, Detail URL-encoded), kept under Question (JsonCommentResult). */
    private Object ask(Map<String, String> p, int caller) {
        if (decode(p.get("Subject")).trim().isEmpty()) {
            return ApiServer.reply(400, "标题不能为空", null);
        }
        Map<String, Object> question = records.add("Question", "PostQuestionV2", caller, p);
        if (accounts.nickName(Records.parse(p.get("InviteUserId"))) != null) {
            tellInvitee(question, question);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ResultCode", 1);
        data.put("CommentId", question.get("Id"));
        return ApiServer.reply(200, "提问成功", data);
    }

    /** The answers kept for a question, in the order given. */
    private List<Map<String, Object>> answers(Object questionId) {
        return records.find("Question", "ReplyQuestionV2", single("QuestionId", String.valueOf(questionId)));
    }

    /** The questions whose title holds the word (SearchQuestionEntity). */
    private List<Map<String, Object>> searchQuestions(String word) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : records.list("Question", "PostQuestionV2")) {
            if (!word.isEmpty() && decode(q.get("Subject")).contains(word)) {
                Map<String, Object> row = new LinkedHashMap<>(q);
                row.put("Subject", decode(q.get("Subject")));
                row.put("Detail", text(q.get("Detail"), false));
                row.put("UserName", name(q));
                row.put("PostTime", q.get("CreateTime"));
                row.put("ReplyCount", answers(q.get("Id")).size());
                out.add(row);
            }
        }
        return out;
    }

    /** A question with its circle's name, the asker's face, a page (Start, 20) of answers (QuestionDetailsEntity). */
    private Object question(Map<String, String> p) {
        Map<String, Object> q = byId(records.list("Question", "PostQuestionV2"), p.get("QuestionId"));
        if (q == null) {
            return ApiServer.reply(400, "问题不存在", null);
        }
        Map<String, Object> data = new LinkedHashMap<>(q);
        data.put("Subject", decode(q.get("Subject")));
        data.put("Detail", text(q.get("Detail"), true));
        data.put("UserName", name(q));
        data.put("UserId", String.valueOf(q.get("UserId")));
        data.put("PostTime", q.get("CreateTime"));
        data.put("ProjectId", Records.parse(String.valueOf(q.get("ProjectId"))));
        data.put("ProjectName", postRow(q).get("CommunityName"));
        data.put("UserFace", broker(((Number) q.get("UserId")).intValue()).get("UserFace"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : answers(q.get("Id"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("AnswerId", a.get("Id"));
            row.put("QuestionId", q.get("Id"));
            row.put("UserId", a.get("UserId"));
            row.put("UserName", name(a));
            row.put("Detail", text(a.get("Detail"), true));
            row.put("PostTime", a.get("CreateTime"));
            row.put("ImageUrlList", new ArrayList<>());
            list.add(row);
        }
        data.put("AnswerCount", list.size());
        data.put("PageSize", Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        data.put("AnswerList", Records.page(list, Records.parse(p.get("Start")), PAGE_SIZE));
        List<Map<String, Object>> praisers = praisers(String.valueOf(q.get("Id")));
        data.put("PraiseCount", praisers.size());
        data.put("PraiseUserList", praisers);
        data.put("ShareInfo", new LinkedHashMap<>());
        return ApiServer.reply(200, "", data);
    }

    /** The brokers whose last Question/PraiseQuestion of the question stands (IsCancel false), newest first. */
    private List<Map<String, Object>> praisers(String questionId) {
        List<Integer> users = new ArrayList<>();
        for (Map<String, Object> r : records.find("Question", "PraiseQuestion", single("QuestionId", questionId))) {
            Integer user = ((Number) r.get("UserId")).intValue();
            users.remove(user);
            if (!"true".equals(String.valueOf(r.get("IsCancel")))) {
                users.add(0, user);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Integer user : users) {
            out.add(broker(user));
        }
        return out;
    }

    /** A broker as the user rows of the talents and praise lists read it (DongkaTalentEntity, RewardAndPraiseEntity). */
    private Map<String, Object> broker(Integer user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("UserId", user);
        String nickName = accounts.nickName(user);
        row.put("UserName", nickName == null ? "" : nickName);
        row.put("UserFace", "");
        row.put("UserType", 2);
        row.put("IsVip", accounts.vip(user));
        row.put("IsTalent", false);
        row.put("NeteaseId", "broker" + user);
        row.put("UserDesc", "");
        return row;
    }

    /** The back office's talent tabs (Community/TalentTab), each with the brokers it has in the circle. */
    private List<Map<String, Object>> talentTabs(String communityId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> tab : records.list("Community", "TalentTab")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("TabId", tab.get("TabId"));
            row.put("TabName", tab.get("TabName"));
            row.put("UserCount", talents(communityId, String.valueOf(tab.get("TabId"))).size());
            out.add(row);
        }
        return out;
    }

    /**
     * The brokers of a talent tab in a circle, most first: those who posted in it (tab Source CommentPostV2) or who
     * answered its questions (ReplyQuestionV2).
     */
    private List<Map<String, Object>> talents(String communityId, String tabId) {
        List<Map<String, Object>> tabs = records.find("Community", "TalentTab", single("TabId", tabId));
        String source = tabs.isEmpty() ? "" : String.valueOf(tabs.get(0).get("Source"));
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        if (source.equals("CommentPostV2")) {
            for (Map<String, Object> post : posts(communityId)) {
                counts.merge(((Number) post.get("UserId")).intValue(), 1, Integer::sum);
            }
        } else if (source.equals("ReplyQuestionV2")) {
            for (Map<String, Object> q : records.find("Question", "PostQuestionV2", single("ProjectId", communityId))) {
                for (Map<String, Object> a : answers(q.get("Id"))) {
                    counts.merge(((Number) a.get("UserId")).intValue(), 1, Integer::sum);
                }
            }
        }
        List<Integer> users = new ArrayList<>(counts.keySet());
        users.sort((a, b) -> counts.get(b) - counts.get(a));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Integer user : users) {
            if (accounts.user(user) != null) {
                Map<String, Object> row = broker(user);
                row.put("FansCount", follows.fans(user).size());
                out.add(row);
            }
        }
        return out;
    }

    /** The circles of an area (their AreaId), as the area column lists them (AreaCommunityEntity). */
    private List<Map<String, Object>> areaCircles(String area, int caller) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> mine = followed(caller);
        for (Map<String, Object> c : records.list("Community", "Circle")) {
            if (!String.valueOf(c.get("AreaId")).equals(area)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ProjectType", 1);
            row.put("ProjectId", String.valueOf(c.get("CommunityId")));
            row.put("ProjectName", c.get("CommunityName"));
            row.put("Prefix", c.get("Prefix"));
            row.put("PinYin", c.get("PinYin"));
            row.put("IsCollection", mine.contains(c));
            row.put("BoardId", String.valueOf(c.get("CommunityId")));
            out.add(row);
        }
        return out;
    }

    /** An answer with its question (AnswerDetailsEntity). */
    private Object answer(String answerId) {
        Map<String, Object> a = byId(records.list("Question", "ReplyQuestionV2"), answerId);
        Map<String, Object> q = a == null ? null : byId(records.list("Question", "PostQuestionV2"), String.valueOf(a.get("QuestionId")));
        if (q == null) {
            return ApiServer.reply(400, "回答不存在", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("AnswerId", a.get("Id"));
        data.put("QuestionId", q.get("Id"));
        data.put("UserId", String.valueOf(a.get("UserId")));
        data.put("UserName", name(a));
        data.put("Detail", text(a.get("Detail"), true));
        data.put("PostTime", a.get("CreateTime"));
        data.put("Subject", decode(q.get("Subject")));
        Map<String, Object> asker = new LinkedHashMap<>();
        asker.put("UserId", q.get("UserId"));
        asker.put("UserName", name(q));
        asker.put("PostTime", q.get("CreateTime"));
        data.put("QuestionInfo", asker);
        data.put("PageSize", 1);
        data.put("CommentList", new ArrayList<>());
        data.put("ShareInfo", new LinkedHashMap<>());
        return ApiServer.reply(200, "", data);
    }

    /**
     * The praises others gave the caller's posts (Comment/PraiseComment), its comments (Comment/PraiseReplyComment),
     * questions (Question/PraiseQuestion), answers (Question/PraiseAnswer) and articles (Article/PraiseV2), each
     * praiser's last one on a target unless it took the praise back, newest first, a page at a time from PageIndex 0,
     * in the {List, Pagesize} shape; PraiseType tells the row what to open (1 post, 2 comment, 5 question, 6 answer,
     * 8 article, 9 an article's reply).
     */
    private Object praiseMeList(ApiServer.Call call) {
        Integer userId = Records.parse(call.auth.get("uId"));
        // the praise; its target and the praise's field naming it; the field and value that take it back; the row's
        // PraiseType (an article's: 7 + the praise's); the target's fields for SubjectId and Title; the praise's for
        // ReplyId and the floor
        String[][] kinds = {
                {"Comment/PraiseComment", "Community/CommentPostV2", "CommentId", "PraiseType", "2", "1",
                        "Id", "Subject", "", ""},
                {"Comment/PraiseReplyComment", "Community/CommentReplyV2", "CommentId", "PraiseType", "2", "2",
                        "CommentId", "Content", "CommentId", "CommentFloor"},
                {"Question/PraiseQuestion", "Question/PostQuestionV2", "QuestionId", "IsCancel", "true", "5",
                        "Id", "Subject", "", ""},
                {"Question/PraiseAnswer", "Question/ReplyQuestionV2", "AnswerId", "IsCancel", "true", "6",
                        "Id", "Detail", "", "AnswerFloor"},
                {"Article/PraiseV2", "Article/AddArticle", "ArticleId", "OperateType", "2", "7",
                        "Id", "Subject", "ReplyId", "ReplyFloor"}};
        Map<String, Map<String, Object>> standing = new LinkedHashMap<>();
        for (String[] k : kinds) {
            String[] praised = k[0].split("/"), target = k[1].split("/");
            for (Map<String, Object> praise : records.list(praised[0], praised[1])) {
                Map<String, Object> of = byId(records.list(target[0], target[1]), String.valueOf(praise.get(k[2])));
                if (of == null || !userId.equals(of.get("UserId")) || userId.equals(praise.get("UserId"))) {
                    continue;
                }
                String key = k[0] + "/" + of.get("Id") + "/" + praise.get(k[8]) + "/" + praise.get("UserId");
                standing.remove(key);
                if (k[4].equals(String.valueOf(praise.get(k[3])))) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Id", praise.get("Id"));
                item.put("PraiseType", Records.parse(k[5])
                        + (k[5].equals("7") ? Records.parse(String.valueOf(praise.get("PraiseType"))) : 0));
                item.put("SubjectId", Records.parse(String.valueOf(of.get(k[6]))));
                item.put("ReplyId", Records.parse(String.valueOf(praise.get(k[8]))));
                item.put("PraiseFloor", Records.parse(String.valueOf(praise.get(k[9]))));
                item.put("Title", decode(of.get(k[7])));
                item.put("PraiseDate", praise.get("CreateTime"));
                item.put("UserId", praise.get("UserId"));
                String praiser = accounts.nickName(praise.get("UserId"));
                item.put("UserName", praiser != null ? praiser : praise.get("UserName"));
                standing.put(key, item);
            }
        }
        List<Map<String, Object>> found = new ArrayList<>(standing.values());
        found.sort((a, b) -> ((Number) b.get("Id")).intValue() - ((Number) a.get("Id")).intValue());
        int pageSize = 20;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("List", Records.page(found, Records.parse(call.params.get("PageIndex")) * pageSize, pageSize));
        data.put("Pagesize", pageSize);
        return ApiServer.reply(200, "", data);
    }

    /**
     * What the caller collected: its Community/CollectContent posts in order (CollectType 1 collects TargetId,
     * 2 lets it go), newest first, each as the collected article (ContentType 3) or community post, a page at a
     * time from PageIndex 0.
     */
    private Object collectList(ApiServer.Call call) {
        Integer userId = Records.parse(call.auth.get("uId"));
        List<String> collected = new java.util.ArrayList<>();
        for (Map<String, Object> c : records.list("Community", "CollectContent")) {
            if (userId.equals(c.get("UserId"))) {
                String key = c.get("ContentType") + "/" + c.get("TargetId");
                collected.remove(key);
                if ("1".equals(String.valueOf(c.get("CollectType")))) {
                    collected.add(0, key);
                }
            }
        }
        List<Map<String, Object>> found = new java.util.ArrayList<>();
        for (String key : collected) {
            String type = key.substring(0, key.indexOf('/')), id = key.substring(key.indexOf('/') + 1);
            for (Map<String, Object> r : records.list("3".equals(type) ? "Article" : "Community", null)) {
                if (String.valueOf(r.get("Id")).equals(id)) {
                    Map<String, Object> item = new LinkedHashMap<>(r);
                    item.put("SubjectType", Records.parse(type));
                    item.put("PostTime", r.get("CreateTime"));
                    found.add(item);
                }
            }
        }
        int pageSize = Math.max(1, Records.parse(call.params.get("PageSize")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("List", Records.page(found, Records.parse(call.params.get("PageIndex")) * pageSize, pageSize));
        data.put("PageSize", pageSize);
        return ApiServer.reply(200, "", data);
    }

    /** An answer to a question the server keeps (under Question); answers the new answer's id as ReplyId. */
    private Object answerQuestion(ApiServer.Call call) {
        String questionId = call.params.get("QuestionId");
        boolean known = false;
        for (Map<String, Object> q : records.list("Question", null)) {
            known |= !call.action.equals(q.get("Kind")) && String.valueOf(q.get("Id")).equals(questionId);
        }
        if (!known) {
            return ApiServer.reply(400, "问题不存在", null);
        }
        Map<String, Object> answer = records.add("Question", call.action, Records.parse(call.auth.get("uId")), call.params);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ReplyId", answer.get("Id"));
        return ApiServer.reply(200, "回答成功", data);
    }

    /** Where the caller stands to a question or answer: collected (ContentType) or not (QuestionExtentionEntity). */
    private Map<String, Object> extension(String contentType, String target, int caller) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("TagList", new ArrayList<>());
        data.put("IsCollected", collected(contentType, target, caller));
        data.put("IsFollowed", false);
        boolean praised = false;
        for (Map<String, Object> user : "1".equals(contentType) ? praisers(target) : new ArrayList<Map<String, Object>>()) {
            praised |= Integer.valueOf(caller).equals(user.get("UserId"));
        }
        data.put("IsPraised", praised);
        data.put("IsPraise", praised);
        return data;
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

    /**
     * A text the app sent URL-encoded, as a page shows it: the tags PostComment.mergeContent writes turned into the HTML
     * the page builders read ([br] into <br/>, a picture into <img src="url" width="W" height="H" alt="x"/>); for a
     * list row (page false), the tags dropped.
     */
    static String text(Object sent, boolean page) {
        Matcher m = PICTURE.matcher(decode(sent));
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, !page ? "" : Matcher.quoteReplacement("<img src=\"" + m.group(4) + "\" width=\""
                    + m.group(1) + "\" height=\"" + m.group(2) + "\" " + (m.group(3) == null ? "" : "alt=\"" + m.group(3) + "\"") + "/>"));
        }
        return m.appendTail(out).toString().replace("[br]", page ? "<br/>" : "");
    }

    /** The addresses of the pictures in a text the app sent (a list row's IconUrlList). */
    static List<String> pictures(Object sent) {
        List<String> out = new ArrayList<>();
        for (Matcher m = PICTURE.matcher(decode(sent)); m.find(); ) {
            out.add(m.group(4));
        }
        return out;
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
