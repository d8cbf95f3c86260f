/*
 * Renders a shared-house chat message from a CircleShareMessage. It shows the project name, the
 * emoji-rendered info, the price with a sale or rent unit, and an optional image. bindContent also
 * copies the circle id, source id and source URL into fields. onContentClick later checks those
 * fields to decide whether a tap opens the house-details screen. Padding differs for received and
 * sent messages.
 */
package com.dortavel.im.chatitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.CircleShareMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.widget.emoji.EmojiHelper;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;

public class ShareHouseMsgItem extends BaseMessageItem {

//Fields definition

    private TextView shareName;
    private TextView shareContent;
    private TextView sharePrice;
    private ImageView shareImage;
    private CircleShareMessage houseAttachment;
    /**
     * Holds the circle id from the last bound attachment. It starts at 0 and is only tested in
     * onContentClick.
     */
    private int state = 0;
    /**
     * The source URL from the last bound attachment. It stays null until an attachment is bound.
     */
    private String link;
    /**
     * Holds the source id from the last bound attachment. It starts at 0.
     */
    private int count;


    @Override
    protected void initContentViews() {
        shareName = (TextView) findView(R.id.tv_share_name);
        shareContent = (TextView) findView(R.id.tv_share_content);
        sharePrice = (TextView) findView(R.id.tv_share_price);
        shareImage = (ImageView) findView(R.id.iv_share_image);
    }

    @Override
    protected void bindContent() {

        // When the attachment is not a CircleShareMessage, nothing is bound, and state, link and
        // count keep whatever they held before.
        if (message.getAttachment() instanceof CircleShareMessage) {
            houseAttachment = (CircleShareMessage) message.getAttachment();
            shareName.setText(houseAttachment.getProjectName());

            EmojiHelper.showEmoji(context,shareContent,houseAttachment.getProjectInfo(),0);

            // Source types 1 and 2 use the sale price unit, and every other type uses the rent
            // unit.
            if (houseAttachment.getSourceType() == 1 || houseAttachment.getSourceType() == 2) {
                sharePrice.setText(houseAttachment.getPrice() + context.getString(R.string.price_unit));
            } else {
                sharePrice.setText(houseAttachment.getPrice() +  context.getString(R.string.price_unit_rent));
            }

            // An empty image URL hides the image. Otherwise Glide loads it and shows
            // bg_default_img if the load fails.
            if (TextUtils.isEmpty(houseAttachment.getImageUrl())) {
                shareImage.setVisibility(View.GONE);
            } else {
                shareImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(houseAttachment.getImageUrl()).error(R.drawable.bg_default_img).into(shareImage);
            }
            // These copies drive the click check. A circle id above 0 disables opening details.
            state = houseAttachment.getCircleId();
            count = houseAttachment.getSourceId();
            link = houseAttachment.getSourceUrl();
        }

        // Received messages get a wide 76dp right padding, and sent ones get a wide 52dp left
        // padding. Both get 8dp top and 5dp bottom padding.
        if (isReceived()) {
            int mMarginBottom = DensityUtil.dpToPx(ImSession.getInstance().getContext(), 5f);
            int mMarginRight = DensityUtil.dpToPx(ImSession.getInstance().getContext(), 76f);
            contentContainer.setPadding(DensityUtil.dpToPx(ImSession.getInstance().getContext(), 6f), DensityUtil.dpToPx(ImSession.getInstance().getContext(), 8f), mMarginRight, mMarginBottom);
        } else {
            int mMarginBottom = DensityUtil.dpToPx(ImSession.getInstance().getContext(), 5f);
            int mMarginLeft = DensityUtil.dpToPx(ImSession.getInstance().getContext(), 52f);
            contentContainer.setPadding(mMarginLeft, DensityUtil.dpToPx(ImSession.getInstance().getContext(), 8f), DensityUtil.dpToPx(ImSession.getInstance().getContext(), 6f), mMarginBottom);
        }
    }


    @Override
    protected void onContentClick() {
        super.onContentClick();

        // Details open only when the circle id is 0 or less, the URL is non-empty and the source
        // id is above 0. link is set only alongside houseAttachment, so a non-empty link means the
        // attachment is non-null.
        if (state <= 0 && !TextUtils.isEmpty(link) && count > 0) {
            // The last argument maps source types above 2 to 1 and all others to 0.
            ActivityNavigator.startHouseDetails(context, houseAttachment.getSourceUrl(), houseAttachment.getSourceId(), houseAttachment.getProjectName(),houseAttachment.getBrokerUserId(),houseAttachment.getSourceType()>2?1:0);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_share_house;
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
