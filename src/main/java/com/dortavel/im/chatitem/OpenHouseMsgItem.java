/*
 * Renders a house-listing chat message from its HouseAttachment. initContentViews must run first
 * to look up the views, and bindContent then fills them. bindContent formats the price, shows or
 * hides the verified text, the detail link, the feature tags and the photo grid, and sizes that
 * grid to its image count. The attachment is kept in a package-visible field. The two click
 * listeners in this package read the context and that field back when the user taps.
 */
package com.dortavel.im.chatitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonOpenHouseImages;
import com.dortavel.im.message.HouseAttachment;
import com.dortavel.module.ImageGridAdapter;
import com.dortavel.module.TextTagAdapter;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.login.ImSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenHouseMsgItem extends BaseMessageItem {

    private TextView houseName;
    private TextView houseInfo;
    private TextView price;
    private TextView checkDetail;
    private TextView roomType;
    private TextView orientation;
    private TextView floor;
    private TextView decoration;
    private GridView specialGrid;
    private GridView imageGrid;
    private TextView priceUnit;
    /**
     * Package-visible so that OpenHouseClickListener can read it when the detail link is tapped.
     * It is replaced on every bindContent call.
     */
    HouseAttachment houseAttachment;
    private TextView trueText;

    @Override
    protected void initContentViews() {
        houseName = (TextView) findView(R.id.tv_house_name);
        houseInfo = (TextView) findView(R.id.tv_house_info);
        price = (TextView) findView(R.id.tv_price);
        checkDetail = (TextView) findView(R.id.tv_check_detaisl);
        roomType = (TextView) findView(R.id.tv_huxing);
        orientation = (TextView) findView(R.id.tv_orientations);
        floor = (TextView) findView(R.id.tv_floor);
        decoration = (TextView) findView(R.id.tv_decoration);
        priceUnit = (TextView) findView(R.id.price_unit);
        specialGrid = (GridView) findView(R.id.hbcgv_house_pecial);
        imageGrid = (GridView) findView(R.id.hbcgv_image);
        trueText = (TextView) findView(R.id.tv_istruetext);
    }

    @Override
    protected void bindContent() {
        // Outgoing messages get 30dp of left padding and incoming ones get 30dp of right padding.
        // The fixed 12 is in raw pixels, not dp.
        if (message.getDirect() == MsgDirectionEnum.Out) {
            contentContainer.setPadding(DensityUtil.dpToPx(ImSession.getInstance().getContext(), 30f), DensityUtil.dpToPx(ImSession.getInstance().getContext(), 8f), 12, 0);
        } else {
            contentContainer.setPadding(12, DensityUtil.dpToPx(ImSession.getInstance().getContext(), 8f), DensityUtil.dpToPx(ImSession.getInstance().getContext(), 30f), 0);
        }

        // The cast requires the message's attachment to be a HouseAttachment. Any other type
        // throws ClassCastException here.
        houseAttachment = (HouseAttachment) message.getAttachment();

        if (TextUtils.isEmpty(houseAttachment.getIsTrueText()))
            trueText.setVisibility(View.GONE);
        else {
            trueText.setVisibility(View.VISIBLE);
            trueText.setText(houseAttachment.getIsTrueText());
        }
        houseName.setText(houseAttachment.getProjectName());
        houseInfo.setText(houseAttachment.getHouseInfo());

        // strip the unit suffix before formatting the numeric price
        price.setText(StringUtils.doubleToString(Double.valueOf(houseAttachment.getPrice().replace("万元", "").replace("万", "").replace("元/月", ""))));

        // Each spec line is the fixed Chinese label followed by the attachment value as it is.
        roomType.setText("户型: " + houseAttachment.getHuxing());
        orientation.setText("朝向: " + houseAttachment.getOrientations());
        floor.setText("楼层: " + houseAttachment.getFloor());
        decoration.setText("装修: " + houseAttachment.getDecoration());
        // Source types 1 and 2 show "万". Every other type, including 3, shows "元/月".
        priceUnit.setText(houseAttachment.getSourceType() == 1 || houseAttachment.getSourceType() == 2 ? "万" : "元/月");

        // The detail link shows only for source type 1 or 3, and only when the source URL is
        // non-empty. For example, type 3 with an empty URL hides the link, and type 2 always hides
        // it.
        checkDetail.setVisibility(houseAttachment.getSourceType() == 1 || houseAttachment.getSourceType() == 3 ?
                (TextUtils.isEmpty(houseAttachment.getHouseSourceUrl()) ? View.GONE : View.VISIBLE) : View.GONE);
        // The listener reads houseAttachment when it is clicked, not when it is created, so it
        // sees whichever attachment was bound last.
        checkDetail.setOnClickListener(new OpenHouseClickListener(this));

        if (StringUtils.isBlank(houseAttachment.getHouseSpecial())) {
            specialGrid.setVisibility(View.GONE);
        } else {
            // split takes a regex, so the pipe is escaped. For example, "a|b|c" becomes three
            // tags.
            String[] strings = houseAttachment.getHouseSpecial().split("\\|");
            TextTagAdapter tagAdapter = new TextTagAdapter(context,strings);
            specialGrid.setVisibility(View.VISIBLE);
            specialGrid.setAdapter(tagAdapter);
        }

        // 加载图片
        ArrayList<JsonOpenHouseImages> openHouseImagesArrayList = new ArrayList<>();
        // Each entry needs both ThumbImage and BigImage. If any entry fails, the loop stops, but
        // the entries already added are kept. For example, a bad third entry still leaves two
        // images.
        try {
            JSONArray images = new JSONArray(houseAttachment.getHouseImages());
            for (int i = 0; i < images.length(); i++) {
                final JSONObject jsonObject = images.getJSONObject(i);
                JsonOpenHouseImages openHouseImages = new JsonOpenHouseImages();
                openHouseImages.ThumbImage = jsonObject.getString("ThumbImage");
                openHouseImages.BigImage = jsonObject.getString("BigImage");
                openHouseImagesArrayList.add(openHouseImages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing, empty or unparseable image data hides the grid entirely.
        if (openHouseImagesArrayList.isEmpty()) {
            imageGrid.setVisibility(View.GONE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            // Thumb and big URLs are copied into two arrays at the same indexes, so a grid
            // position selects a matching pair.
            String[] thumbImage = new String[openHouseImagesArrayList.size()];
            String[] bigImage = new String[openHouseImagesArrayList.size()];
            for (int i = 0; i < openHouseImagesArrayList.size(); i++) {
                thumbImage[i] = openHouseImagesArrayList.get(i).ThumbImage;
                bigImage[i] = openHouseImagesArrayList.get(i).BigImage;
            }

            // The column count is capped at three. Two images give two columns and five images
            // give three.
            imageGrid.setNumColumns(thumbImage.length >= 3 ? 3 : thumbImage.length);
            ImageGridAdapter imageAdapter = new ImageGridAdapter(context, thumbImage, 80);
            imageGrid.setAdapter(imageAdapter);
            // The cast requires the grid's parent to be a LinearLayout.
            LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) imageGrid.getLayoutParams();
            // The width is the column count times (80dp + 5dp) converted to pixels. For example,
            // two images give 2 × 85dp.
            gridParams.width = (thumbImage.length < 3 ? thumbImage.length : 3) * (DensityUtil.dpToPx(context, 80f) + DensityUtil.dpToPx(context, 5f));
            // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the
            // rows.
            gridParams.height = -2;
            int margin = DensityUtil.dpToPx(context, 10f);
            gridParams.setMargins(margin, margin, margin, margin);
            imageGrid.setLayoutParams(gridParams);
            imageGrid.setOnItemClickListener(new HouseImageClickListener(this, thumbImage, bigImage));
        }


    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_chat_open_house_new;
    }


    @Override
    protected int getRightBackground() {
        // The right-side bubble background comes from the nimim module's resources, not from this
        // app's own R.
        return com.dortavel.nimim.R.drawable.bg_chat_list_right_selector2;
    }

}
