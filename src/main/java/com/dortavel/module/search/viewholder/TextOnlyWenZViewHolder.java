/*
 * Binds an article result with no picture by reusing the wide-picture layout and hiding its image
 * and top spacer. bindItem fills the title, author, job, counts, mark tag and read-state color
 * after the base class stores the entity for clicks.
 */
package com.dortavel.module.search.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchWenZEntity;
import com.dortavel.search.HighlightParser;
import com.dortavel.widget.FontTextView;

public class TextOnlyWenZViewHolder extends BaseWenZViewHolder {

    private final TextView titleView;
    private final TextView usernameView;
    private final TextView jobView;
    private final TextView seeCountView;
    private final TextView commentCountView;
    private final FontTextView tagView;

    public TextOnlyWenZViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        usernameView = (TextView) itemView.findViewById(com.dortavel.nimim.R.id.tv_username);
        jobView = (TextView) itemView.findViewById(R.id.tv_job);
        seeCountView = (TextView) itemView.findViewById(R.id.tv_see_count);
        commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_count);
        tagView = (FontTextView) itemView.findViewById(R.id.tv_tag);

        // Hidden once at construction and never shown again by bindItem, so the holder stays
        // text-only across rebinds.
        itemView.findViewById(R.id.sp_top_space).setVisibility(View.GONE);
        itemView.findViewById(R.id.iv_pic).setVisibility(View.GONE);
    }

    public static TextOnlyWenZViewHolder create(Context context) {
        View itemView = View.inflate(context, R.layout.listitem_search_wenz_wide_pic, null);
        return new TextOnlyWenZViewHolder(itemView);
    }

    @Override
    public void bindItem(SearchWenZEntity entity) {
        // Runs first so the row tag holds this entity before any click is handled.
        super.bindItem(entity);

        // HighlightParser.highlight turns the raw title into the text that is displayed.
        titleView.setText(HighlightParser.highlight(entity.Title));
        usernameView.setText(entity.ShowUsername);
        jobView.setText(entity.PubUserJob);
        jobView.setVisibility(StringUtils.isBlank(entity.PubUserJob) ? View.GONE : View.VISIBLE);

        // Visibility is set both ways because a recycled holder may carry the other state.
        if (entity.ViewCount == 0) {
            seeCountView.setVisibility(View.GONE);
        } else {
            seeCountView.setVisibility(View.VISIBLE);
            seeCountView.setText(entity.ViewCount + "");
        }

        // Zero comments clear the text but leave the view visible.
        commentCountView.setText(entity.Comments == 0 ? "" : entity.Comments + "");

        int markTypes[] = markBackgrounds;
        String markNames[] = markLabels;
        int markType = entity.MarkType;
        // Negative values or values past either array's end become 0, which hides the tag and
        // keeps the array reads in bounds.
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
