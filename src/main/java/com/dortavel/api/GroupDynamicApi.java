/*
 * Wraps the group dynamic endpoints: publishing, viewing, commenting on, liking, paging and
 * deleting posts and comments, plus image upload. Each method builds a fresh map from its
 * arguments and hands a POST for one "GroupDynamic/..." path to SubscribeHelper.subscribe with the
 * caller's observer. The publish call and the image upload finish the builder with buildForUpload
 * instead of build, and the upload also uses the three-argument subscribe with false. No state is
 * held between calls.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 小区群动态类
 */

public class GroupDynamicApi {
    /**
     * @Description 发布动态
     * @Param commentId ：大于0时代表是动态回复，此时同时传 commentTitle
     * @param commentTitle：回复标题
     */
    public static void publishDynamic(int groupId, String content, String images, int commentId, String commentTitle, StringObserver observer) {
        // Content and Images go in as single strings; if there are several images, they must
        // already be joined by the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("Content", content);
        map.put("Images", images);
        // Only a positive commentId makes this a reply. For example, commentId 12 adds
        // CommentId=12 and the commentTitle, while 0 or -1 adds neither key, so commentTitle is
        // then ignored.
        if (commentId > 0) {
            map.put("CommentId", commentId);
            map.put("CommentTitle", commentTitle);
        }
        // The request is finished with buildForUpload rather than build, which is the same
        // finisher uploadDynamicImage uses.
        SubscribeHelper.subscribe(ApiRequest.builder("GroupDynamic/PublishGroupDynamic", map).post().buildForUpload(), observer);
    }

    /**
     * 获取动态详情
     *
     * @param dynamicId
     */
    public static void getDynamicDetail(int dynamicId, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupDynamic/GetGroupDynamicDetailV2", map).post().build(), observer);
    }

    /**
     * @Description 评论动态（v2）
     */
    public static void commentDynamic(int dynamicId, String content, int commentId, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        map.put("Content", content);
        // CommentId is always included here, unlike in publishDynamic, which omits it when it is
        // not positive; any value, including 0, is put as given.
        map.put("CommentId", commentId);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupDynamic/CommentGroupDynamicV2", map).post().build(), observer);
    }

    /**
     * @param dynamicId
     * @Description 动态点赞（v2）
     */
    public static void praiseDynamic(int dynamicId, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        // Liking and unliking are separate endpoints, so the caller must track the current state
        // to choose which one to call.
        SubscribeHelper.subscribe(ApiRequest.builder("GroupDynamic/PraiseGroupDynamicV2", map).post().build(), observer);
    }

    /**
     * @param dynamicId
     * @Description 取消点赞（v2）
     */
    public static void cancelPraiseDynamic(int dynamicId, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupDynamic/CancelPraiseGroupDynamicV2", map).post().build(), observer);
    }

    /**
     * @Description 获取点赞用户列表（v2）
     */
    public static void getPraiseList(int dynamicId, int pageIndex, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        map.put("PageIndex", pageIndex);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupDynamic/GetGroupDynamicPraiseListV2", map).post().build(), observer);
    }

    /**
     * @Description 获取动态回复列表（v2）
     * @Param pageIndex：页码
     */
    public static void getCommentList(int dynamicId, int pageIndex, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        map.put("PageIndex", pageIndex);
        // Pages by DynamicId just as getPraiseList does, passing PageIndex unchanged.
        SubscribeHelper.subscribe(ApiRequest.builder("GroupDynamic/GetGroupDynamicCommentListV2", map).post().build(), observer);
    }

    /**
     * @Description 删除动态
     */
    public static void deleteDynamic(int dynamicId, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupDynamic/DeleteGroupDynamic", map).post().build(), observer);
    }

    /**
     * @Description 动态回复删除（v2）
     */
    public static void deleteDynamicComment(int commentId, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        // Only CommentId is put in the map; the dynamic the comment belongs to is not a field
        // here.
        map.put("CommentId", commentId);
        SubscribeHelper.subscribe(ApiRequest.builder("GroupDynamic/DeleteGroupDynamicCommentV2", map).post().build(), observer);
    }

    /**
     * @Description上传图片（base64）
     */
    public static void uploadDynamicImage(String base64_bitmap, StringObserver observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("EncodeData", base64_bitmap);
        // Uses buildForUpload and passes false as subscribe's third argument. base64_bitmap must
        // already be base64 text, since nothing here encodes it.
        SubscribeHelper.subscribe(ApiRequest.builder("GroupDynamic/UploadGroupDynamicImage", map).post().buildForUpload(), observer, false);
    }
}
