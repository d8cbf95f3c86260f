/*
 * Static wrappers build the parameter map for each question-and-answer call and route every
 * request through one of the three helpers at the bottom. Each helper calls the inherited request
 * with the module name "Question", the action name, the map and the observer that receives the
 * response string. The helpers differ only in two boolean flags. sendQuestion passes useCache
 * false and a final true, sendQuestionWithOption lets the caller choose useCache and keeps the
 * final true, and sendQuestionNoCache passes false for both. The map keys go out as written, so
 * changing a key's spelling or case changes the request.
 */
package com.dortavel.api;

import com.dortavel.net.StringObserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 问答
 */
public class QuestionApi extends BaseApi {

    /**
     * This call uses the helper with both flags false. The raw image string is URL-encoded as
     * UTF-8 before it goes into the map. Every Java platform must support UTF-8, so the catch
     * branch is not expected to run; if it did, it only prints the trace and the request goes out
     * without an ImageData entry.
     */
    public static void uploadImage(String imageData, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            // 图片编码
            params.put("ImageData", URLEncoder.encode(imageData, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendQuestionNoCache("UploadImage", params, httpProxy);
    }

    /**
     * This is one of only two calls here that pass useCache true, the other being
     * getFangchanQuestionTags. The caller's map is forwarded unchanged.
     */
    public static void getQuestionTags(HashMap<String, Object> params, StringObserver httpProxy) {
        sendQuestionWithOption("GetQuestionTags", params, httpProxy, true);
    }

    public static void searchQuestion(String searchWord, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        // The key is spelled keyWord here, while getYezhuProject sends Keyword; each is sent
        // exactly as written.
        params.put("keyWord", searchWord);
        sendQuestion("SearchQuestion", params, httpProxy);
    }

    /**
     * Callers build the whole map for this call and for the other pass-through methods
     * (replyQuestion, inviteUserAnswerQuestion, getTalentList and the tag calls). Nothing here
     * checks or adds keys.
     */
    public static void postQuestion(HashMap<String, Object> params, StringObserver httpProxy) {
        sendQuestion("PostQuestionV2", params, httpProxy);
    }

    /**
     * 获取问题详情
     */
    public static void getQuestion(int id, int page, int cmId, int orderList, StringObserver httpProxy) {
        // page is sent under Start exactly as passed, with no conversion. cmId goes out as
        // FromCommunityId and orderList as OrderType.
        HashMap<String, Object> params = new HashMap<>();
        params.put("QuestionId", id);
        params.put("Start", page);
        params.put("FromCommunityId", cmId);
        params.put("OrderType", orderList);
        sendQuestion("GetQuestion", params, httpProxy);
    }

    /**
     * The boolean isCance is sent unchanged under the IsCancel key.
     */
    public static void praiseQuestion(int id, boolean isCance, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("QuestionId", id);
        params.put("IsCancel", isCance);
        sendQuestion("PraiseQuestion", params, httpProxy);
    }

    /**
     * The answer is identified by AnswerId and by its floor, sent as AnswerFloor, together with
     * QuestionId.
     */
    public static void praiseAnswer(int questionId, int answerId, int floor, boolean isCance, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("QuestionId", questionId);
        params.put("AnswerId", answerId);
        params.put("AnswerFloor", floor);
        params.put("IsCancel", isCance);
        sendQuestion("PraiseAnswer", params, httpProxy);
    }

    /**
     * This has the same shape as praiseAnswer, but CommentId replaces QuestionId and the floor is
     * sent as CommentFloor.
     */
    public static void praiseAnswerComment(int commentId, int answerId, int floor, boolean isCance, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("CommentId", commentId);
        params.put("AnswerId", answerId);
        params.put("CommentFloor", floor);
        params.put("IsCancel", isCance);
        sendQuestion("PraiseAnswerComment", params, httpProxy);
    }

    public static void replyQuestion(HashMap<String, Object> params, StringObserver httpProxy) {
        sendQuestion("ReplyQuestionV2", params, httpProxy);
    }

    /**
     * Unlike replyQuestion, this call uses the helper that sets both flags false.
     */
    public static void replyCommentQuestion(HashMap<String, Object> params, StringObserver httpProxy) {
        sendQuestionNoCache("ReplyCommentQuestion", params, httpProxy);
    }

    public static void getQuestionExtention(int id, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("QuestionId", id);
        sendQuestion("GetQuestionExtention", params, httpProxy);
    }

    /**
     * The coordinates are boxed as Double and sent as Lat and Lng, and page is sent as Start.
     */
    public static void getYezhuProject(String keyword, double latitude, double longtitude, int page, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Keyword", keyword);
        params.put("Lat", latitude);
        params.put("Lng", longtitude);
        params.put("Start", page);
        sendQuestion("GetYezhuProject", params, httpProxy);
    }

    public static void inviteUserAnswerQuestion(HashMap<String, Object> params, StringObserver httpProxy) {
        sendQuestion("InviteUserAnswerQuestion", params, httpProxy);
    }

    public static void getAnswer(int answerId, int page, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AnswerId", answerId);
        params.put("Start", page);
        sendQuestion("GetAnswer", params, httpProxy);
    }

    public static void getAnswerExtention(int answerId, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AnswerId", answerId);
        sendQuestion("GetAnswerExtention", params, httpProxy);
    }

    public static void getTalentList(HashMap<String, Object> params, StringObserver httpProxy) {
        sendQuestion("GetTalentList", params, httpProxy);
    }

    /**
     * isOppose is stored under the IsCancel key, the same key the praise methods use for their
     * boolean.
     */
    public static void opposeAnswer(int answerId, boolean isOppose, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AnswerId", answerId);
        params.put("IsCancel", isOppose);
        sendQuestion("OpposeAnswer", params, httpProxy);
    }

    public static void getQuestionPraiseUserList(int questionId, int page, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("QuestionId", questionId);
        params.put("Start", page);
        sendQuestion("GetQuestionPraiseUserList", params, httpProxy);
    }

    public static void getAnswerRewardUserList(int answerId, int page, StringObserver httpProxy) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AnswerId", answerId);
        params.put("Start", page);
        sendQuestion("GetAnswerRewardUserList", params, httpProxy);
    }

    public static void getFangchanQuestionTags(HashMap<String, Object> params, StringObserver httpProxy) {
        sendQuestionWithOption("GetFangchanQuestionTags", params, httpProxy, true);
    }

    /**
     * This is the path most calls here take: useCache false and final flag true.
     */
    protected static void sendQuestion(String method, Map<String, Object> params, StringObserver httpProxy) {
        sendQuestionWithOption(method, params, httpProxy, false);
    }

    /**
     * The module stays fixed to Question, and the last request argument stays true whatever
     * useCache is.
     */
    protected static void sendQuestionWithOption(String method, Map<String, Object> params, StringObserver httpProxy, boolean useCache) {
        request("Question", method, params, httpProxy, useCache, true);
    }

    /**
     * Both flags are false; uploadImage and replyCommentQuestion are the callers in this class.
     */
    protected static void sendQuestionNoCache(String method, Map<String, Object> params, StringObserver httpProxy) {
        request("Question", method, params, httpProxy, false, false);
    }
}
