/*
 * Binds an article result with one full-width picture. create subtracts the item padding from the
 * screen width, and the constructor sets the picture height from that width. bindItem fills the
 * title, author, job, counts, picture, mark tag and read-state color after the base class stores
 * the entity as the click tag.
 */
package com.dortavel.module.search.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchWenZEntity;
import com.dortavel.search.HighlightParser;
import com.dortavel.widget.FontTextView;

public class WideImageWenZViewHolder extends BaseWenZViewHolder {

    private final TextView titleView;
    private final ImageView imageView;
    private final TextView usernameView;
    private final TextView jobView;
    private final TextView seeCountView;
    private final TextView commentCountView;
    private final FontTextView tagView;

    public WideImageWenZViewHolder(View itemView, int screenWidth) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
        usernameView = (TextView) itemView.findViewById(com.dortavel.nimim.R.id.tv_username);
        jobView = (TextView) itemView.findViewById(R.id.tv_job);
        seeCountView = (TextView) itemView.findViewById(R.id.tv_see_count);
        commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_count);
        tagView = (FontTextView) itemView.findViewById(R.id.tv_tag);

        // 使imageview 满足一行显示一个条目的宽度要求
        int labelHeight = Math.round(screenWidth / 2.6f);
        // The parameter is the padded width from create, not the raw screen width; with 1020px the
        // height is round(1020 / 2.6) = 392. The width is left to the layout.
        imageView.getLayoutParams().height = labelHeight;
    }

    public static WideImageWenZViewHolder create(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        View itemView = View.inflate(context, R.layout.listitem_search_wenz_wide_pic, null);

        // Example: a 1080px screen with 30px padding on each side gives 1080 - 60 = 1020.
        int imageWidth = screenWidth - (itemView.getPaddingLeft() + itemView.getPaddingRight());

        return new WideImageWenZViewHolder(itemView, imageWidth);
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

        // Visibility is set both ways because recycled holders may carry the other state.
        if (entity.ViewCount == 0) {
            seeCountView.setVisibility(View.GONE);
        } else {
            seeCountView.setVisibility(View.VISIBLE);
            seeCountView.setText(entity.ViewCount + "");
        }

        // Zero comments clear the text but leave the view visible.
        commentCountView.setText(entity.Comments == 0 ? "" : entity.Comments + "");

        // Only the first icon is used; a null or empty list skips the load. The placeholder
        // drawable here differs from the other article holders.
        if (entity.Icons != null && entity.Icons.size() > 0) {
            Glide.with(imageView.getContext()).load(entity.Icons.get(0).IconsUrl)
                    .placeholder(R.drawable.bg_dong_msg_default_img)
                    .error(R.drawable.bg_dong_msg_default_img)
                    .into(imageView);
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

        // Only while highlighting is on: normalColor if TargetId is in search history,
        // highlightColor otherwise.
        if (this.highlighted) {
            titleView.setTextColor(imageHelper.contains(entity.TargetId) ? normalColor : highlightColor);
        }
    }

}
