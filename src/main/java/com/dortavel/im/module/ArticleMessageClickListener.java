/*
 * Handles a tap on an article row of the chat message list: when the message's Link is not blank
 * it opens that link in a browser using the tapped view's context, otherwise the tap does nothing.
 */
package com.dortavel.im.module;

import android.view.View;

import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.Chat_Message;
import com.dortavel.util.ActivityNavigator;

/**
 * 聊天页列表文章列表项点击后的处理
 */
class ArticleMessageClickListener implements View.OnClickListener {
    final ChatMessageAdapter.ArticleMessageHolder articleHolder;
    final Chat_Message message;
    ArticleMessageClickListener(ChatMessageAdapter.ArticleMessageHolder articleHolder,Chat_Message message) {
        this.articleHolder = articleHolder;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (!StringUtils.isBlank(message.Link)) {
            ActivityNavigator.startBrowser(view.getContext(), message.Link);
        }
    }
}
