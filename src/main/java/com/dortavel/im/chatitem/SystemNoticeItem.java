/*
 * Renders a centered system notice with an optional icon, content text and hover text taken from a
 * LinkCardMessage attachment. Each bind installs a new SystemNoticeClickListener that holds both
 * this item and the attachment just bound, and that listener decides whether a tap navigates.
 */
package com.dortavel.im.chatitem;

import com.bumptech.glide.Glide;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.LinkCardMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;

public class SystemNoticeItem extends BaseMessageItem {

    private TextView contentView;
    /**
     * Package-private because SystemNoticeClickListener takes its context from this view.
     */
    TextView hoverView;
    private ImageView iconView;
    private LinearLayout noticeLayout;

	@Override
	protected int getContentLayoutId() {
		return R.layout.listitem_message_item_system_notice;
	}

	@Override
	protected void initContentViews() {
        contentView = (TextView) findView(R.id.tv_content);
        hoverView = (TextView) findView(R.id.tv_hover);
        iconView = (ImageView) findView(R.id.imgv_icon);
        noticeLayout = (LinearLayout) findView(R.id.llyt_notice);
	}

	@Override
	protected void bindContent() {
		LinkCardMessage noticeMessage = (LinkCardMessage) message.getAttachment();

        // A blank icon URL hides the icon entirely, so no empty space is left from an earlier
        // bind.
        if (StringUtils.isBlank(noticeMessage.getIconUrl())) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            // The same default image serves as placeholder while loading and as the image on
            // error.
            Glide.with(context).load(noticeMessage.getIconUrl()).placeholder(R.drawable.bg_default_img)
                    .error(R.drawable.bg_default_img).into(iconView);
        }
        contentView.setText(noticeMessage.getContent());
        hoverView.setText(noticeMessage.getHoverText());
        // A fresh listener per bind keeps the tap tied to this row's current attachment.
        noticeLayout.setOnClickListener(new SystemNoticeClickListener(this, noticeMessage));
	}

	@Override
	protected boolean isCentered() {
		return true;
	}
}
