/*
 * Renders a centered message that shows the title, time text and content from a
 * TimedLinkAttachment; a tap on the content and a tap on the more area both open the attachment's
 * link.
 */
package com.dortavel.im.chatitem;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.TimedLinkAttachment;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.util.ActivityNavigator;

/**
 *
 * 带标题、时间和内容的消息 cell
 */

public class NewMessageItem extends BaseMessageItem {
    private TextView timeView3;
    private TextView titleView;
    private TextView contentView;
    private RelativeLayout moreLayout;

    /**
     * Package-visible so NewMessageClickListener can read the link; replaced on each bind.
     */
    TimedLinkAttachment attachment;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_chat_message_new;
    }

    @Override
    protected void initContentViews() {
        titleView = (TextView) findView(R.id.tv_message_title);
        timeView3 = (TextView) findView(R.id.tv_message_time);
        contentView = (TextView) findView(R.id.tv_message_content);
        moreLayout = (RelativeLayout) findView(R.id.rlyt_more);
    }

    @Override
    protected void bindContent() {
        attachment = (TimedLinkAttachment) message.getAttachment();
        titleView.setText(attachment.getTitle());
        timeView3.setText(attachment.getTime());
        contentView.setText(attachment.getContent());
        // A new listener is attached on each bind; it reads the attachment field when clicked, so
        // it follows the latest bound message.
        moreLayout.setOnClickListener(new NewMessageClickListener(this));
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        ActivityNavigator.startBrowser(context, attachment.getLink());
    }


    /**
     * Returns true for every message of this type, whatever its direction.
     */
    @Override
    protected boolean isCentered() {
        return true;
    }
}
