/*
 * IntentService that submits user feedback. With a CacheRecord in the "Image" extra, it compresses
 * the picture to base64 within 640 x 640 at quality 100, URL-encodes it and uploads it. The
 * image-upload callback gets this service, so it can fill uploadUrl and call uploadText to send
 * the text together with the image address. Without an image, the text goes out at once with an
 * empty image URL.
 */
package com.dortavel.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.dortavel.api.UserApi;
import com.dortavel.api.PhotoApi;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

import java.net.URLEncoder;
import java.util.HashMap;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * Internal service for uploading the image/text to the server.
 */
public class FeedbackImgService extends IntentService {

    private String content;
    private CacheRecord image;

    public FeedbackImgService() {
        super("com.dortavel.service.FeedbackImgService");
    }

    String imagePath;

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without extras does nothing.
        if (intent.getExtras() == null) {
            return;
        }
        image = (CacheRecord) intent.getSerializableExtra("Image");
        content = intent.getStringExtra("Content");
        if (image != null) {
            imagePath = image.getCreatedTime();
            ImageResult imageResult = ImageUtil.builder(getApplicationContext())
                    .setMaxWidth(640).setMaxHeight(640).setQuality(100).build()
                    .compressToBase64(image.getContent());
            // Any compression error is reported by toast and stops here, so neither image nor text
            // is sent.
            if (!TextUtils.isEmpty(imageResult.error)) {
                showToast("图片上传失败");
                return;
            }
            // 把base64编码的图片数据传到服务器
            try {
                HashMap<String, Object> params = new HashMap<String, Object>();
                // The base64 text is URL-encoded as UTF-8 before sending; an encoding exception is
                // only printed and nothing is uploaded.
                params.put("EncodeData", URLEncoder.encode((String) imageResult.imageData, "utf-8"));
                params.put("UploadType", 0);
                PhotoApi.uploadImageSilently(params, imageUploadCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            UserApi.feedBack(content, "", textFeedbackCallback);
        }
    }

    private StringObserver imageUploadCallback = new FeedbackImgSubscriber(this);

    /**
     * the url of the uploaded image.
     */
    String uploadUrl;

    /**
     * Sends the stored content with whatever uploadUrl holds at the time of the call.
     */
    final void uploadText() {
        UserApi.feedBack(content, uploadUrl, textFeedbackCallback);
    }

    private StringObserver textFeedbackCallback = new FeedbackSubscriber(this);

    public void showToast(String text) {
        ActivityNavigator.showToast(getApplicationContext(), text);
    }

    /**
     * Cancels the image-upload observer when the service is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        imageUploadCallback.cancel();
    }

}
