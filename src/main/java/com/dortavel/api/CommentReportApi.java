/*
 * Sends forum comment, reply, praise and posting requests through the inherited BaseApi.request,
 * always with the group name "Comment". Public methods either build a parameter map or take the
 * caller's, then go through one of three helpers: callComment (no cache), callCommentWithFlag
 * (caller-chosen cache flag) or callCommentRaw. The first two pass true as request's last
 * argument, and callCommentRaw passes false. Only getCommunityTagList turns caching on.
 */
package com.dortavel.api;

import com.dortavel.net.StringObserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommentReportApi extends BaseApi {

    public static void postImage(String imageData, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        try {
            // The image text is URL-encoded as UTF-8 before sending. A null imageData makes
            // URLEncoder.encode throw NullPointerException. If the encoding exception were raised,
            // the stack trace is printed and the request still goes out without ImageData.
            param.put("ImageData", URLEncoder.encode(imageData, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        callCommentRaw("PostImage", param, observer);
    }

    /**
     * Takes a caller-built map and sends it unchanged; the same holds for every other map-taking
     * method below.
     */
    public static void commentPost(Map<String, Object> param, StringObserver observer) {
        callComment("CommentPostV2", param, observer);
    }


    /**
     * The three AddSecondhand calls and postImage go through callCommentRaw, so they pass false as
     * request's last flag, where the comment and praise calls pass true.
     */
    public static void addSecondhandSubject(Map<String, Object> param, StringObserver observer) {
        callCommentRaw("AddSecondhandSubject", param, observer);
    }

    public static void addSecondhandSellSubject(Map<String, Object> param, StringObserver observer) {
        callCommentRaw("AddSecondhandSellSubject", param, observer);
    }

    public static void addSecondhandRentSubject(Map<String, Object> param, StringObserver observer) {
        callCommentRaw("AddSecondhandRentSubject", param, observer);
    }

    public static void commentReply(Map<String, Object> param, StringObserver observer) {
        callComment("CommentReplyV2", param, observer);
    }

    public static void praiseComment(int commentId, boolean isPraise, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("CommentId", commentId);
        // The boolean becomes a numeric PraiseType: true sends 1 and false sends 2.
        param.put("PraiseType", isPraise ? 1 : 2);
        callComment("PraiseComment", param, observer);
    }

    /**
     * Unlike praiseComment, the caller supplies PraiseType directly and must also give the subject
     * and floor.
     */
    public static void praiseReplyComment(int subjectId, int commentId, int commentFloor, int praiseType, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SubjectId", subjectId);
        param.put("CommentId", commentId);
        param.put("CommentFloor", commentFloor);
        param.put("PraiseType", praiseType);
        callComment("PraiseReplyComment", param, observer);
    }

    public static void getReplyPraiseStatus(String commentIdStr, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("CommentIds", commentIdStr);
        callComment("GetReplyPraiseStatus", param, observer);
    }

    public static void proven(int commentId, int provenType, String content, int floor, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("CommentId", commentId);
        param.put("ProvenType", provenType);
        param.put("Content", content);
        param.put("ProvenFloor", floor);
        callComment("Proven", param, observer);
    }

    public static void getUserSubjectList(int userId, int pageIndex, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("UserId", userId);
        param.put("PageIndex", pageIndex);
        callComment("GetUserSubjectList", param, observer);
    }

    public static void getUserBbsActionsList(int userId, int pageIndex, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("UserId", userId);
        param.put("PageIndex", pageIndex);
        callComment("GetUserBbsActionsList", param, observer);
    }

    public static void getCommentRelation(int commentId, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("CommentId", commentId);
        callComment("GetCommentRelation", param, observer);
    }

    /**
     * The page number goes under the key "pageIndex" and communityId under "FromCommunityId". IsJh
     * is sent as a boolean, not as a number.
     */
    public static void getCommentDetail(int commentId, int start, int orderType, int userId, int communityId, int pageIndex, boolean IsJh, StringObserver observer) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("CommentId", commentId);
        param.put("Start", start);
        param.put("OrderType", orderType);
        param.put("UserId", userId);
        param.put("FromCommunityId", communityId);
        param.put("pageIndex", pageIndex);
        param.put("IsJh", IsJh);
        callComment("GetCommentDetail", param, observer);
    }

    public static void getCommunityTagList(HashMap<String, Object> param, StringObserver observer) {
        callCommentWithFlag("GetCommunityTagList", param, observer, true);
    }

    /**
     * Default path for most calls here: never cached, with request's last flag true.
     */
    protected static void callComment(String action, Map<String, Object> param, StringObserver observer) {
        callCommentWithFlag(action, param, observer, false);
    }

    protected static void callCommentWithFlag(String action, Map<String, Object> param, StringObserver observer, boolean useCache) {
        request("Comment", action, param, observer, useCache, true);
    }

    /**
     * Uses the same group and no caching as callComment, and differs only in request's last flag,
     * which is false here.
     */
    protected static void callCommentRaw(String action, Map<String, Object> param, StringObserver observer) {
        request("Comment", action, param, observer, false, false);
    }
}
