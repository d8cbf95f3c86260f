/*
 * Renders a shared link message. bindContent sets the description, title and source name from the
 * ArticleAttachment, then loads the preview image and the source icon; each falls back to the same
 * local link drawable. As in the card item, the bubble is shifted by item padding, and share
 * bubble backgrounds are returned for each side. A tap passes the attachment's link URL to
 * ActivityNavigator.startBrowser.
 */
package com.dortavel.im.chatitem;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.ArticleAttachment;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;

/**
 *
 * 链接cell
 */

public class LinkMessageItem extends BaseMessageItem {
    private RelativeLayout container;
    private ImageView picture;
    private TextView describeView;
    private TextView titleView;
    private ImageView markImage;
    private TextView markView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_link;
    }

    @Override
    protected void initContentViews() {
        container = (RelativeLayout) findView(R.id.rlyt_link_container);
        picture = (ImageView) findView(R.id.imgv_pic);
        markImage = (ImageView) findView(R.id.imgv_mark);
        describeView = (TextView) findView(R.id.tv_describe);
        titleView = (TextView) findView(R.id.tv_title);
        markView = (TextView) findView(R.id.tv_mark);
    }

    @Override
    protected void bindContent() {
        updateTime();
        ArticleAttachment attachment = (ArticleAttachment) message.getAttachment();
        describeView.setText(attachment.getContent());
        titleView.setText(attachment.getTitle());
        markView.setText(attachment.getSourceName());
        // A blank URL loads the local drawable through Glide. A non-blank URL uses that drawable
        // only on error and shows no placeholder while loading.
        if (StringUtils.isBlank(attachment.getImgUrl())){
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_share_link)
                    .into(picture);
        }else {
            Glide.with(itemView.getContext())
                    .load(attachment.getImgUrl())
                    .error(R.drawable.ic_share_link)
                    .into(picture);
        }

        // The source icon follows the same blank-or-URL rule as the preview image.
        if (StringUtils.isBlank(attachment.getSourceIconUrl())){
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_share_link)
                    .into(markImage);
        }else {
            Glide.with(itemView.getContext())
                    .load(attachment.getSourceIconUrl())
                    .error(R.drawable.ic_share_link)
                    .into(markImage);
        }
    }

    /**
     * Sets only item padding: received gets 6 dp left and 76 dp right, sent gets 52 dp left and 6
     * dp right, and both get 8 dp top and 5 dp bottom.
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
        super.onContentClick();
        // Read again from the message at click time, because bindContent stores nothing.
        ArticleAttachment attachment = (ArticleAttachment) message.getAttachment();
        ActivityNavigator.startBrowser(container.getContext(), attachment.getLinkUrl());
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
