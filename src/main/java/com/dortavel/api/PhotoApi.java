/*
 * Posts caller-built maps to the photo upload endpoints through SubscribeHelper.subscribe.
 * uploadImage and uploadImageSilently hit the same Photo/UploadImage path and differ only in that
 * the silent one passes false as subscribe's third argument, as the article comment upload also
 * does.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.Map;

/**
 * Description:图片相关服务接口
 */

public class PhotoApi {

    /**
     * 上传图片接口
     */
    public static void uploadImage(Map<String, Object> hashMap, StringObserver observer) {
        SubscribeHelper.subscribe(ApiRequest.builder("Photo/UploadImage", hashMap)
                .post()
                .build(), observer);
    }

    /**
     * 静默上传图片接口
     */
    public static void uploadImageSilently(Map<String, Object> hashMap, StringObserver observer) {
        SubscribeHelper.subscribe(ApiRequest.builder("Photo/UploadImage", hashMap)
                .post()
                .build(), observer, false);
    }

    /**
     * 上传资讯评论图片接口
     *
     * @param hashMap
     * @param observer
     */
    public static void uploadArticleCommentImage(Map<String, Object> hashMap, StringObserver observer) {
        SubscribeHelper.subscribe(ApiRequest.builder("Photo/UploadArticleCommentImage", hashMap)
                .post()
                .build(), observer, false);
    }
}
