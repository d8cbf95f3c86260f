/*
 * Sends a picked image into the chat once an upload or compression step emits an ImageResult.
 * onNext casts each emitted value to ImageResult<File> and passes it to sendImageResult, which
 * builds a NIM image message to fragment.account and sends it through fragment.sendMessage. A
 * failed stream only shows a toast, and only while the fragment is still added.
 */
package com.dortavel.im.fragment;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.net.CancelableObserver;
import com.dortavel.util.ActivityNavigator;

import java.io.File;

import dortavel.com.yituimageutil.entity.ImageResult;

class ImageSendSubscriber extends CancelableObserver {
    final ChatFragment fragment;

    ImageSendSubscriber(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Object result) {
        sendImageResult((ImageResult<File>) result);
    }

    public void sendImageResult(ImageResult<File> imageResult) {
        // A non-empty error only shows the toast and does not return, so whether a message is sent
        // depends on the file check below.
        if (!TextUtils.isEmpty(imageResult.error)) {
            if (fragment.isAdded()) {
                ActivityNavigator.showToast(fragment.getContext(), "图片发送失败!");
            }
        }

        File fileimage = imageResult.imageData;
        // A null imageData or a path that no longer exists sends nothing and shows no toast.
        if (fileimage != null && fileimage.exists()) {
            IMMessage message = MessageBuilder.createImageMessage(fragment.account, fragment.sessionType, fileimage);
            fragment.sendMessage(message, fileimage.getAbsolutePath(), false);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!fragment.isAdded()) {
            return;
        }

        ActivityNavigator.showToast(fragment.getContext(), "图片发送失败");
    }
}
