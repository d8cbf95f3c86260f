/*
 * Static pass-throughs that hand their arguments unchanged to CommunityApi or QuestionApi, whose
 * answers reach the given StringObserver. The class holds no state, so any call order works. Some
 * names differ from their targets: getAttentionHome calls getCommunityHome, and postYeWen calls
 * postQuestion. getQuestionFilterTags and getTags both call getQuestionTags.
 */
package com.dortavel.api;

import com.dortavel.net.StringObserver;

import java.util.HashMap;

/**
 * The community and question requests of CommunityApi and QuestionApi under the names the circle
 * screens call.
 */
public class CircleApi {

    /**
     * categoryStart and useCache go through as given.
     */
    public static void getRecommendHome(StringObserver observer, int categoryStart, boolean useCache) {
        CommunityApi.getRecommendHome(observer, categoryStart, useCache);
    }

    /**
     * The attention home is fetched through getCommunityHome.
     */
    public static void getAttentionHome(StringObserver observer, boolean useCache) {
        CommunityApi.getCommunityHome(observer, useCache);
    }

    public static void getUpdateCounts(StringObserver observer) {
        CommunityApi.getCommunityUpdateCount(observer);
    }

    public static void setTop(StringObserver observer, int communityId) {
        CommunityApi.setCommunityTop(observer, communityId);
    }

    public static void searchQuestion(String searchWord, StringObserver observer) {
        QuestionApi.searchQuestion(searchWord, observer);
    }

    /**
     * Same target as getTags, so the two differ only in name.
     */
    public static void getQuestionFilterTags(HashMap<String, Object> params, StringObserver observer) {
        QuestionApi.getQuestionTags(params, observer);
    }

    public static void getTags(HashMap<String, Object> params, StringObserver observer) {
        QuestionApi.getQuestionTags(params, observer);
    }

    /**
     * @param imageData the compressed image as base64 text
     */
    public static void uploadImage(String imageData, StringObserver observer) {
        QuestionApi.uploadImage(imageData, observer);
    }

    /**
     * Posts a question through QuestionApi.postQuestion.
     */
    public static void postYeWen(HashMap<String, Object> params, StringObserver observer) {
        QuestionApi.postQuestion(params, observer);
    }

    public static void replyQuestion(HashMap<String, Object> params, StringObserver observer) {
        QuestionApi.replyQuestion(params, observer);
    }

    public static void replyCommentQuestion(HashMap<String, Object> params, StringObserver observer) {
        QuestionApi.replyCommentQuestion(params, observer);
    }

    /**
     * Passes the question id and start offset to the praise user list.
     */
    public static void getPraiseList(int questionId, int start, StringObserver observer) {
        QuestionApi.getQuestionPraiseUserList(questionId, start, observer);
    }

    /**
     * Passes the answer id and start offset to the reward user list.
     */
    public static void getRewardList(int answerId, int start, StringObserver observer) {
        QuestionApi.getAnswerRewardUserList(answerId, start, observer);
    }
}
