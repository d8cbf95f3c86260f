/*
 * Renders a link message as a card that opens its URL in a browser on tap. bindContent first lays
 * out the bubble with updateTime, then picks one of three layouts depending on which LinkMessage
 * fields are blank. Finally it shows a source mark taken from the message's remote extension. Each
 * layout helper sets the visibility of the views it relies on, so that a layout chosen on one bind
 * is not mixed with another's.
 */
package com.dortavel.im.chatitem;

import com.bumptech.glide.Glide;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.LinkMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;

import java.util.Map;

public class CompatibleItem extends BaseMessageItem {

    private RelativeLayout container;
    private LinearLayout descLayout;
    private LinearLayout markLayout;
    private ImageView picView;
    private ImageView markIcon;
    private TextView descText;
    private TextView titleText;
    private TextView titleText2;
    private TextView markText;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_compatible;
    }

    @Override
    protected void initContentViews() {
        container = (RelativeLayout) findView(R.id.rlyt_compatible_container);
        descLayout = (LinearLayout) findView(R.id.llyt_desc);
        markLayout = (LinearLayout) findView(R.id.llyt_mark);
        picView = (ImageView) findView(R.id.imgv_pic);
        markIcon = (ImageView) findView(R.id.imgv_mark);
        descText = (TextView) findView(R.id.tv_desc);
        titleText = (TextView) findView(R.id.tv_title);
        titleText2 = (TextView) findView(R.id.tv_title2);
        markText = (TextView) findView(R.id.tv_mark);
    }

    @Override
    protected void bindContent() {
        updateTime();
        LinkMessage attachment = (LinkMessage) message.getAttachment();
        // An image with a description selects title, description and image. An image alone uses
        // the second title slot beside the image. With no image only the title is shown and any
        // description is ignored.
        if (!StringUtils.isBlank(attachment.getImg())) {
            if (!StringUtils.isBlank(attachment.getDesc())) {
                showTitleDescImage(attachment);
            } else {
                showTitleAndImage(attachment);
            }
        } else {
            showTitleOnly(attachment);
        }

        Map<String, Object> extension = message.getRemoteExtension();
        // A sourceType of 1, 2 or 3 picks the mark text and icon. Any other value, a missing key
        // or a missing extension hides the mark.
        if (extension != null && extension.containsKey("sourceType")) {
            markLayout.setVisibility(View.VISIBLE);
            try {
                // The cast needs the stored value to be an Integer; an exception here is caught
                // and printed.
                switch ((int) extension.get("sourceType")) {
                    case 1:
                        markText.setText("示例社区");
                        ImageViewUtil.setImageRes(markIcon, R.drawable.ic_jiazai);
                        break;
                    case 2:
                        markText.setText("示例寻屋");
                        ImageViewUtil.setImageRes(markIcon, R.drawable.ic_dongdong);
                        break;
                    case 3:
                        markText.setText("示例经纪");
                        ImageViewUtil.setImageRes(markIcon, com.dortavel.nimim.R.drawable.ic_launcher);
                        break;
                    default:
                        markLayout.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            markLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole description block and uses the primary title view alone.
     */
    private void showTitleOnly(LinkMessage attachment) {
        descLayout.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(attachment.getTitle());
    }

    private void showTitleAndImage(LinkMessage attachment) {
        descLayout.setVisibility(View.VISIBLE);
        titleText2.setVisibility(View.VISIBLE);
        picView.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        descText.setVisibility(View.GONE);
        // Padding on the description block is zeroed for the image-and-title layout.
        descLayout.setPadding(0, 0, 0, 0);
        Glide.with(context).load(attachment.getImg()).into(picView);
        titleText2.setText(attachment.getTitle());
    }

    private void showTitleDescImage(LinkMessage attachment) {
        descLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        descText.setVisibility(View.VISIBLE);
        picView.setVisibility(View.VISIBLE);
        titleText2.setVisibility(View.GONE);
        titleText.setText(attachment.getTitle());
        descText.setText(attachment.getDesc());
        Glide.with(context).load(attachment.getImg()).into(picView);
    }

    /**
     * Sets the bubble's side, margins, background and padding. Received bubbles align left with a
     * 76dp right margin and 5dp bottom margin; sent ones align right with a 52dp left margin and
     * 5dp bottom margin.
     */
    private void updateTime() {
        if (isReceived()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // Each opposite rule is cleared with 0 before the new side is set, because the same
            // layout params are reused across binds.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            int mid = DensityUtil.dip2px(container.getContext(), 5);
            params.setMargins(0, 0, DensityUtil.dip2px(container.getContext(), 76), mid);
            ImageViewUtil.setBackgroundRes(container, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_left);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int bottom = DensityUtil.dip2px(container.getContext(), 5);
            params.setMargins(DensityUtil.dip2px(container.getContext(), 52), 0, 0, bottom);
            ImageViewUtil.setBackgroundRes(container, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_right);
        }
        // Both directions get 10dp top and bottom padding and no horizontal padding.
        int ver = DensityUtil.dip2px(ImSession.getInstance().getContext(), 10);
        container.setPadding(0, ver, 0, ver);
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        LinkMessage attachment = (LinkMessage) message.getAttachment();
        // With a blank URL the tap does nothing beyond the base class handling.
        if (!StringUtils.isBlank(attachment.getUrl())) {
            ActivityNavigator.startBrowser(container.getContext(), attachment.getUrl());
        }
    }

    /**
     * Returns 0; updateTime sets the container background directly.
     */
    @Override
    protected int getLeftBackground() {
        return 0;
    }

    @Override
    protected int getRightBackground() {
        return 0;
    }
}
