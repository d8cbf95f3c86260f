/*
 * Binds an article result with three pictures side by side. create works out a one-third image
 * width from the screen width, item padding and two 8dp gaps, and the constructor turns that width
 * into a shared picture height. bindItem fills the texts, counts, three pictures, mark tag and
 * read-state color after the base class stores the entity as the click tag. setSelectable on the
 * base class decides whether the title color is changed.
 */
package com.dortavel.module.search.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchWenZEntity;
import com.dortavel.search.HighlightParser;
import com.dortavel.widget.FontTextView;

public class ThreeImagesWenZViewHolder extends BaseWenZViewHolder {

    private final TextView titleView;
    private final ImageView leftImageView;
    private final ImageView centerImageView;
    private final ImageView rightImageView;
    private final TextView usernameView;
    private final TextView jobView;
    private final TextView seeCountView;
    private final TextView commentCountView;
    private final FontTextView tagView;

    public ThreeImagesWenZViewHolder(View convertView, int containerWidth) {
        super(convertView);
        titleView = (TextView) convertView.findViewById(R.id.tv_title);
        leftImageView = (ImageView) convertView.findViewById(R.id.iv_pic_left);
        centerImageView = (ImageView) convertView.findViewById(R.id.iv_pic_center);
        rightImageView = (ImageView) convertView.findViewById(R.id.iv_pic_right);
        usernameView = (TextView) convertView.findViewById(com.dortavel.nimim.R.id.tv_username);
        jobView = (TextView) convertView.findViewById(R.id.tv_job);
        seeCountView = (TextView) convertView.findViewById(R.id.tv_see_count);
        commentCountView = (TextView) convertView.findViewById(R.id.tv_comment_count);
        tagView = (FontTextView) convertView.findViewById(R.id.tv_tag);

        // 使imageview 满足一行显示三个条目的宽度要求
        int labelHeight = Math.round(containerWidth / 1.33f);
        // Only heights are set; widths come from the layout. With imageWidth 324, all three
        // heights become round(324 / 1.33) = 244.
        leftImageView.getLayoutParams().height = labelHeight;
        centerImageView.getLayoutParams().height = labelHeight;
        rightImageView.getLayoutParams().height = labelHeight;
    }

    public static ThreeImagesWenZViewHolder create(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        View convertView = View.inflate(context, R.layout.listitem_search_wenz_three_pics, null);

        // Example: a 1080px screen, 60px of padding and 8dp as 24px give 1080 - 60 - 48 = 972, so
        // imageWidth = round(972 / 3) = 324.
        float contentWidth = screenWidth - (convertView.getPaddingLeft() + convertView.getPaddingRight()) - 2 * DensityUtil.dip2px(context, 8);
        int imageWidth = Math.round(contentWidth / 3);

        return new ThreeImagesWenZViewHolder(convertView, imageWidth);
    }

    @Override
    public void bindItem(SearchWenZEntity entity) {
        // Runs first so the row tag holds this entity before any click is handled.
        super.bindItem(entity);
        titleView.setText(HighlightParser.highlight(entity.Title));
        usernameView.setText(entity.ShowUsername);
        usernameView.setText(entity.ShowUsername);
        jobView.setText(entity.PubUserJob);
        // A blank job collapses the view.
        jobView.setVisibility(StringUtils.isBlank(entity.PubUserJob) ? View.GONE : View.VISIBLE);

        // Visibility is set both ways because recycled holders may still carry the state from an
        // earlier entity.
        if (entity.ViewCount == 0) {
            seeCountView.setVisibility(View.GONE);
        } else {
            seeCountView.setVisibility(View.VISIBLE);
            seeCountView.setText(entity.ViewCount + "");
        }

        // Zero comments clear the text but leave the view visible.
        commentCountView.setText(entity.Comments == 0 ? "" : entity.Comments + "");

        // Loads only when there are at least three icons; icons 0, 1 and 2 fill the left, center
        // and right views. With fewer icons, none of the three views starts a load.
        if (entity.Icons != null && entity.Icons.size() >= 3) {
            Glide.with(leftImageView.getContext()).load(entity.Icons.get(0).IconsUrl)
                    .placeholder(R.drawable.bg_default_img)
                    .error(R.drawable.bg_default_img)
                    .into(leftImageView);

            Glide.with(centerImageView.getContext()).load(entity.Icons.get(1).IconsUrl)
                    .placeholder(R.drawable.bg_default_img)
                    .error(R.drawable.bg_default_img)
                    .into(centerImageView);

            Glide.with(rightImageView.getContext()).load(entity.Icons.get(2).IconsUrl)
                    .placeholder(R.drawable.bg_default_img)
                    .error(R.drawable.bg_default_img)
                    .into(rightImageView);
        }


        int markTypes[] = markBackgrounds;
        String markNames[] = markLabels;
        int markType = entity.MarkType;
        // Negative values or values past either array's end become 0, which hides the tag and
        // keeps the reads in bounds.
        if (markType >= markNames.length || markType >= markTypes.length || markType < 0) {
            markType = 0;
        }
        if (markType != 0) {
            tagView.setText(markNames[markType]);
            tagView.setBackgroundResource(markTypes[markType]);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }


        // Only while highlighting is on: titles whose TargetId is in search history get
        // normalColor, others get highlightColor.
        if (this.highlighted) {
            titleView.setTextColor(imageHelper.contains(entity.TargetId) ? normalColor : highlightColor);
        }
    }
}
