/*
 * Renders a user card message in a chat list: bindContent fills the name, tag list, optional text
 * and avatar from the message's UserCardAttachment, and a tap on the content opens a screen for
 * the card's user id. The attachment is kept in a field while binding because onContentClick reads
 * it later. Item padding, not layout rules, shifts the bubble toward the sender's side, and share
 * bubble drawables are returned for both sides.
 */
package com.dortavel.im.chatitem;

import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.UserCardAttachment;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.JobsTextView;

/**
 *
 * 卡片
 */

public class CardMessageItem extends BaseMessageItem {
    private FilletImageView avatar;
    private FontTextView usernameView;
    private JobsTextView tagsView;
    private LinearLayout noticeContainer;
    private FontTextView contentView;
    /**
     * Set on each bind and read by onContentClick to get the target user id.
     */
    private UserCardAttachment attachment;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_chat_message_card;
    }

    @Override
    protected void initContentViews() {
        avatar = (FilletImageView) findView(R.id.imgv_chat_card_user);
        usernameView = (FontTextView) findView(R.id.tv_chat_card_username);
        tagsView = (JobsTextView) findView(R.id.jtv_chat_user_tags);
        noticeContainer = (LinearLayout) findView(R.id.llyt_notice_container);
        contentView = (FontTextView) findView(R.id.tv_chat_card_content);
    }

    @Override
    protected void bindContent() {
        // Runs first so the padding matches the message direction before any content is set.
        updateTime();
        attachment = (UserCardAttachment) message.getAttachment();
        usernameView.setText(attachment.getUserName());
        if (attachment.getMarks().isEmpty()) {
            tagsView.setVisibility(View.GONE);
            // Relayout is requested in both branches because hiding or showing the tag view
            // changes the container's measured height.
            noticeContainer.requestLayout();
        } else {
            tagsView.setVisibility(View.VISIBLE);
            tagsView.setJobs(attachment.getMarks());
            noticeContainer.requestLayout();
        }
        // Blank content hides the text view entirely, with no empty line left behind; non-blank
        // content is set and the view is made visible again.
        if (StringUtils.isBlank(attachment.getContent())){
            contentView.setVisibility(View.GONE);
        }else {
            contentView.setText(attachment.getContent());
            contentView.setVisibility(View.VISIBLE);
        }
        // A failed load ends on the same drawable that is shown as the placeholder.
        Glide.with(context)
                .load(attachment.getImageIcon())
                .placeholder(R.drawable.bg_default_img)
                .error(R.drawable.bg_default_img)
                .into(avatar);

    }

    /**
     * Sets only item padding: received messages get 6 dp left and 76 dp right, sent ones 52 dp
     * left and 6 dp right, and both get 8 dp top and 5 dp bottom, so the wide gap is always on the
     * side away from the sender.
     */
    private void updateTime(){
        if (isReceived()) {
            int top = DensityUtil.dpToPx(ImSession.getInstance().getContext(), 5);
            int rightMargin = DensityUtil.dpToPx(ImSession.getInstance().getContext(), 76);
            itemView.setPadding(DensityUtil.dpToPx(ImSession.getInstance().getContext(), 6), DensityUtil.dpToPx(ImSession.getInstance().getContext(), 8),rightMargin, top);
        } else {
            int top = DensityUtil.dpToPx(ImSession.getInstance().getContext(), 5);
            int leftMargin = DensityUtil.dpToPx(ImSession.getInstance().getContext(), 52);
            itemView.setPadding(leftMargin,DensityUtil.dpToPx(ImSession.getInstance().getContext(), 8), DensityUtil.dpToPx(ImSession.getInstance().getContext(), 6), top);
        }
    }
    @Override
    protected void onContentClick() {
        ActivityNavigator.launchWithHelper(itemView.getContext(), attachment.getUserId());
    }

    @Override
    protected int getLeftBackground() {
        return R.drawable.bg_chat_share_left_nor;
    }

    @Override
    protected int getRightBackground() {
        return R.drawable.bg_chat_share_right_nor2;
    }
}
