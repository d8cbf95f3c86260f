/*
 * Wraps the Article endpoints: each public method packs its arguments into a HashMap under the
 * server's field names and passes it to requestArticle or requestArticleFlagged, which both reach
 * BaseApi.request with module "Article" and token true. requestArticle fixes caching off; only
 * getTouTiaoCategory forces it on and only getArticleList lets the caller choose. Responses reach
 * only the supplied observer; nothing is returned or stored.
 */
package com.dortavel.api;

import com.dortavel.net.StringObserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ArticleApi extends BaseApi {
    /**
     * 获取看新闻的人气值
     */
    public static void getArticleViewsCount(String articleId, StringObserver observer) {
        // The id string is put as-is under the plural key ArticleIds; no splitting or checking
        // happens here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ArticleIds", articleId);
        requestArticle("GetArticleViewsCount", params, observer);
    }

    /**
     * 获取头条分类
     */
    public static void getTouTiaoCategory(StringObserver observer) {
        // Passes null instead of a parameter map and forces caching on, the only method here that
        // caches unconditionally.
        requestArticleFlagged("GetTouTiaoCategory", null, observer, true);
    }

    /**
     * 文章点赞
     */
    public static void praise(int id, boolean isCancel, StringObserver observer) {
        // PraiseType 1 marks an article praise; the zero reply id and floor are ignored because
        // isReply is false.
        sendPraise(id, 1, isCancel, false, 0, 0, observer);
    }

    /**
     * 文章评论点赞
     */
    public static void praiseReply(int id, boolean isCancel, int replyId, int replyFloor, StringObserver observer) {
        // PraiseType 2 marks a praise on a comment, and isReply true makes sendPraise add ReplyId
        // and ReplyFloor.
        sendPraise(id, 2, isCancel, true, replyId, replyFloor, observer);
    }

    private static void sendPraise(int id, int type, boolean isCancel, boolean isReply, int replyId, int replyFloor, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ArticleId", id);
        params.put("PraiseType", type);
        // Cancelling sends OperateType 2 and praising sends 1; e.g. praise(7, true, o) sends
        // ArticleId 7, PraiseType 1, OperateType 2.
        params.put("OperateType", isCancel ? 2 : 1);
        if (isReply) {
            params.put("ReplyId", replyId);
            params.put("ReplyFloor", replyFloor);
        }
        requestArticle("PraiseV2", params, observer);
    }

    /**
     * 获取文章列表
     */
    public static void getArticleList(int categoryId, int pageIndex, boolean cache, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("CategoryId", categoryId);
        params.put("PageIndex", pageIndex);
        // Goes through the flagged helper so the caller's cache flag reaches BaseApi.request,
        // unlike most methods here, which use requestArticle with caching off.
        requestArticleFlagged("GetArticleListV2", params, observer, cache);
    }

    /**
     * 广告统计
     */
    public static void adsStatistics(int articleId, int adsId, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ArticleId", articleId);
        params.put("AdsId", adsId);
        requestArticle("AdsStatistics", params, observer);
    }

    /**
     * 获取楼盘信息
     */
    public static void getProjectList(int articleId, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ArticleId", articleId);
        requestArticle("GetProjectList", params, observer);
    }

    /**
     * 文章评论回复
     */
    public static void reply(int articleId, int commentId, String content, String encryptKey, String longNumber, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ArticleId", articleId);
        params.put("CommentId", commentId);
        params.put("EncryptKey", encryptKey);
        params.put("LongNumber", longNumber);
        // If encoding throws UnsupportedEncodingException, the trace is printed and the request
        // still goes out without a Content key.
        try {
            // Content is URL-encoded as UTF-8 before it enters the map, so "a b" is sent as "a+b";
            // a null content throws NullPointerException, which this catch does not handle.
            params.put("Content", URLEncoder.encode(content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestArticle("ReplyV3", params, observer);
    }

    /**
     * 获取文章详情
     */
    public static void getArticleDetail(int articleId, int start, int communityId, int brokerId, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ArticleId", articleId);
        params.put("Start", start);
        // Map keys differ from parameter names (communityId becomes FromCommunityId, brokerId
        // becomes Brokerid), so renaming a parameter leaves the sent field unchanged.
        params.put("FromCommunityId", communityId);
        params.put("Brokerid", brokerId);
        requestArticle("GetArticleDetailV3", params, observer);
    }

    /**
     * 获取相关文章
     */
    public static void getArticleRelation(int id, StringObserver observer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ArticleId", id);
        requestArticle("GetArticleRelation", params, observer);
    }


    protected static void requestArticle(String service, Map<String, Object> params, StringObserver observer) {
        requestArticleFlagged(service, params, observer, false);
    }

    protected static void requestArticleFlagged(String path, Map<String, Object> params, StringObserver observer, boolean cache) {
        // Adds the Article module and token true, so e.g. service "PraiseV2" becomes the POST path
        // "Article/PraiseV2".
        request("Article", path, params, observer, cache, true);
    }
}
