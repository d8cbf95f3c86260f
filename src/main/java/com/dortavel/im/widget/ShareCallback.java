/*
 * Receives the answer to ShareDialog's chat-permission check: a non-empty result is stored as the
 * dialog's chatList before finishShare sends, while an empty, null or failed result only shows a
 * retry toast and sends nothing.
 */
package com.dortavel.im.widget;

import com.dortavel.im.customNotificationEntity.IsCanChat;
import com.dortavel.im.manager.ChatBlockHelper;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

class ShareCallback implements ChatBlockHelper.ChatCheckListener {
    final ShareDialog dialog;

    ShareCallback(ShareDialog shareDialog) {
        dialog = shareDialog;
    }
    @Override
    public void onResult(List<IsCanChat> data) {
        if (data != null && !data.isEmpty()) {
            dialog.chatList = data;
            dialog.finishShare();
        } else ActivityNavigator.showToast(dialog.context, "分享失败，请重试");
    }

    @Override
    public void onError() {
        ActivityNavigator.showToast(dialog.context, "分享失败，请重试");
    }
}
