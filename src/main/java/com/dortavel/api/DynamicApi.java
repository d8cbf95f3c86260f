/*
 * Static pass-throughs that forward the dynamic screens' calls, arguments unchanged, to
 * GroupDynamicApi, which answers through the given StringObserver. No state is kept, so the calls
 * are independent of one another. Only the method names change, as in addComment to commentDynamic
 * and uploadImage to uploadDynamicImage.
 */
package com.dortavel.api;

import com.dortavel.net.StringObserver;

/**
 * The group dynamic requests of GroupDynamicApi under the names the dynamic screens call.
 */
public class DynamicApi {

    public static void getDynamic(int dynamicId, StringObserver observer) {
        GroupDynamicApi.getDynamicDetail(dynamicId, observer);
    }

    public static void deleteDynamic(int dynamicId, StringObserver observer) {
        GroupDynamicApi.deleteDynamic(dynamicId, observer);
    }

    /**
     * commentId goes through unchanged next to the dynamic id and the text.
     */
    public static void addComment(int dynamicId, String content, int commentId, StringObserver observer) {
        GroupDynamicApi.commentDynamic(dynamicId, content, commentId, observer);
    }

    /**
     * Deletes a comment by its own id, not the dynamic's.
     */
    public static void deleteComment(int commentId, StringObserver observer) {
        GroupDynamicApi.deleteDynamicComment(commentId, observer);
    }

    public static void praise(int dynamicId, StringObserver observer) {
        GroupDynamicApi.praiseDynamic(dynamicId, observer);
    }

    public static void cancelPraise(int dynamicId, StringObserver observer) {
        GroupDynamicApi.cancelPraiseDynamic(dynamicId, observer);
    }

    /**
     * pageIndex is passed as given.
     */
    public static void getCommentList(int dynamicId, int pageIndex, StringObserver observer) {
        GroupDynamicApi.getCommentList(dynamicId, pageIndex, observer);
    }

    public static void getPraiseList(int dynamicId, int pageIndex, StringObserver observer) {
        GroupDynamicApi.getPraiseList(dynamicId, pageIndex, observer);
    }

    /**
     * @param imageData the compressed image as base64 text
     */
    public static void uploadImage(String imageData, StringObserver observer) {
        GroupDynamicApi.uploadDynamicImage(imageData, observer);
    }

    /**
     * All five values go through unchanged to publishDynamic.
     */
    public static void publishDynamic(int groupId, String content, String images, int commentId, String commentTitle,
                                      StringObserver observer) {
        GroupDynamicApi.publishDynamic(groupId, content, images, commentId, commentTitle, observer);
    }
}
