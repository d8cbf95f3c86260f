/*
 * Handles a tap on an image card in the chat message list: a non-blank Link on the message is
 * opened in a browser using the tapped view's context, while a blank Link makes the tap do
 * nothing.
 */
package com.dortavel.im.module;

import android.view.View;

import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.Chat_Message;
import com.dortavel.util.ActivityNavigator;

/**
 * 聊天页列表图片消息点击后的处理
 */
class ImageMessageClickListener implements View.OnClickListener {
    final Chat_Message message;
    final ChatMessageAdapter.ImageMessageHolder imageHolder;

    ImageMessageClickListener(ChatMessageAdapter.ImageMessageHolder imageHolder, Chat_Message message) {
        this.imageHolder = imageHolder;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (!StringUtils.isBlank(message.Link)) {
            ActivityNavigator.startBrowser(view.getContext(), message.Link);
        }
    }
}
