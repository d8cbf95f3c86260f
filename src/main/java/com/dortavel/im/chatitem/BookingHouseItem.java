/*
 * Renders a house-viewing booking message as a chat bubble: initContentViews finds the views once,
 * and bindContent fills them from the message's HouseBookingMessage attachment on every bind. The
 * attachment's source type picks both the price unit string and the index that
 * BookingHouseClickListener passes to the look-house screen when the details row is tapped.
 * Received and sent messages differ only in background, side padding and invitation text. The base
 * class's left and right backgrounds are returned as 0.
 */
package com.dortavel.im.chatitem;

import com.bumptech.glide.Glide;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.HouseBookingMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.widget.FontTextView;

import java.util.Date;

public class BookingHouseItem extends BaseMessageItem {

    /**
     * Views looked up once in initContentViews and overwritten by each bindContent call.
     */
    TextView inviteText;
    ImageView houseImage;
    TextView houseName;
    TextView houseInfo;
    TextView price;
    FontTextView priceUnit;
    TextView time;
    TextView seeHouseLocations;
    TextView locations;
    RelativeLayout detailsLayout;
    Button detailsButton;
    TextView recommendTip;
    RelativeLayout bookingContainer;
    HouseBookingMessage attachment;
    /**
     * The bound booking's house type; each bind hands it to this bubble's BookingHouseClickListener.
     */
    int houseType;

    @Override
    protected void initContentViews() {
        inviteText = (TextView) findView(R.id.tv_invitation_see_house);
        houseImage = (ImageView) findView(R.id.imgv_house);
        houseName = (TextView) findView(R.id.tv_house_name);
        houseInfo = (TextView) findView(R.id.tv_house_info);
        price = (TextView) findView(R.id.tv_price);
        priceUnit = (FontTextView) findView(R.id.price_unit);
        time = (TextView) findView(R.id.tv_time);
        seeHouseLocations = (TextView) findView(R.id.tv_see_house_locations);
        locations = (TextView) findView(R.id.tv_locations);
        detailsLayout = (RelativeLayout) findView(R.id.rlyt_see_house_details);
        detailsButton = (Button) findView(R.id.btn_see_house_details);
        recommendTip = (TextView) findView(R.id.tv_recommend_tip);
        bookingContainer = (RelativeLayout) findView(R.id.chat_booking_house);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_chat_booking_house;
    }

    @Override
    protected void bindContent() {
        // All binding runs in one try block, so an exception at any step ends the bind there and
        // the views after that step are not updated for this message.
        attachment = (HouseBookingMessage) message.getAttachment();
        try {
            houseInfo.setText(attachment.getHouseInfo());
            // Double.valueOf throws NumberFormatException for a non-numeric price string, which
            // the outer catch absorbs; a parsed value is reformatted by StringUtils.doubleToString
            // before display.
            double priceValue = Double.valueOf(attachment.getPrice());
            price.setText(StringUtils.doubleToString(priceValue));
            houseType = attachment.getSourceType();
            // Source types 1 and 2 show the price_unit string and every other value shows
            // price_unit_rent; the same split decides the index BookingHouseClickListener passes
            // on a tap.
            if (houseType == 1 || houseType == 2) {
                priceUnit.setText(itemView.getContext().getString(R.string.price_unit));
            } else {
                priceUnit.setText(itemView.getContext().getString(R.string.price_unit_rent));
            }
            // A failure while building or formatting the booking date is caught here, so the rest
            // of the bind still runs, and the current time is shown in its place.
            try {
                Date date = new Date(attachment.getBookingDate());
                time.setText(DateUtils.formatChineseDateTime(date));
            } catch (Exception e) {
                e.printStackTrace();
                time.setText(DateUtils.formatChineseDateTime(new Date()));
            }
            recommendTip.setVisibility(attachment.isRecommend() ? View.VISIBLE : View.GONE);
            // 看房地点
            if (TextUtils.isEmpty(attachment.getBookingPlace())) {
                locations.setVisibility(View.GONE);
                seeHouseLocations.setVisibility(View.GONE);
            } else {
                locations.setVisibility(View.VISIBLE);
                seeHouseLocations.setVisibility(View.VISIBLE);
                locations.setText(attachment.getBookingPlace());
            }

            String imgUrl = attachment.getImage();
            // With an empty URL nothing is requested and houseImage shows the default image.
            if (!TextUtils.isEmpty(imgUrl)) {
                // Glide loads the image asynchronously and falls back to bg_default_img if the
                // request fails.
                Glide.with(context).load(imgUrl).error(R.drawable.bg_default_img)
                        .into(houseImage);
            } else {
                houseImage.setImageResource(R.drawable.bg_default_img);
            }
            // A new listener is attached on each bind, so a tap uses this message's house type
            // rather than one from an earlier bind.
            detailsLayout.setOnClickListener(new BookingHouseClickListener(houseType));

            // Received bubbles sit on the left with 6dp left and 30dp right padding, and sent ones
            // mirror this; both get 8dp top padding and no bottom padding.
            if (isReceived()) {
                // 背景
                bookingContainer.setBackgroundResource(R.drawable.bg_chat_list_left_selector);
                // 间距
                itemView.setPadding(DensityUtil.dip2px(ImSession.getInstance().getContext(), 6),
                        DensityUtil.dip2px(ImSession.getInstance().getContext(), 8),
                        DensityUtil.dip2px(ImSession.getInstance().getContext(), 30), 0);
                inviteText.setText(context.getText(R.string.want_to_see_house));
            } else {
                // 背景
                bookingContainer.setBackgroundResource(com.dortavel.nimim.R.drawable.bg_chat_list_right_selector2);
                // 间距
                itemView.setPadding(DensityUtil.dip2px(ImSession.getInstance().getContext(), 30),
                        DensityUtil.dip2px(ImSession.getInstance().getContext(), 8),
                        DensityUtil.dip2px(ImSession.getInstance().getContext(), 6), 0);
                inviteText.setText(context.getText(R.string.booking_see_house));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
    }

    /**
     * Returns 0 here; the bubble background is set on bookingContainer in bindContent instead.
     */
    @Override
    protected int getRightBackground() {
        return 0;
    }

    @Override
    protected int getLeftBackground() {
        return 0;
    }
}
