/*
 * Renders a system notification as centered text. Because isCentered returns true, BaseMessageItem
 * hides the avatar and nickname and sets no bubble background. bindContent builds the text with
 * MessageTextFormatter from the message and its session id.
 */
package com.dortavel.nimim.chat.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.helper.MessageTextFormatter;

public class NotificationMessageItem extends BaseMessageItem {

    private TextView contentView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_system_notification;
    }

    @Override
    protected void initContentViews() {
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
    }

    @Override
    public View createItemView(LayoutInflater layoutInflater) {
        // Returns a new blank View instead of inflating a layout.
        return new View(layoutInflater.getContext());
    }

    @Override
    protected void bindContent() {
        String text = getNotificationText();
        setContentText(text);
    }

    protected String getNotificationText() {
        return MessageTextFormatter.formatNotification(message, message.getSessionId());
    }

    private void setContentText(String text) {
        contentView.setText(text);
    }

    @Override
    protected boolean isCentered() {
        return true;
    }
}
