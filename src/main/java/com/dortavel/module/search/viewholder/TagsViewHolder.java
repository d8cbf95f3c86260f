/*
 * Shows a list of search tags as tappable chips in a flow container. bindItem rebuilds every chip
 * from the list, and one shared TagClickListener reports the tapped tag through the listener
 * stored by setClickListener.
 */
package com.dortavel.module.search.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchTagEntity;
import com.dortavel.module.search.SearchResultAdapter;
import com.dortavel.widget.circle.tagflow.FlowLayout;

import java.util.List;

public class TagsViewHolder extends RecyclerView.ViewHolder implements SearchResultAdapter.ItemBinder<List<SearchTagEntity>> {

    private final FlowLayout tagContainer;
    private final int tagPadding;

    private View.OnClickListener tagClickListener = new TagClickListener(this);
    SearchResultAdapter.OnItemClickListener listener;


    public TagsViewHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        tagContainer = (FlowLayout) itemView.findViewById(R.id.flow_container);
        // Spacing and padding are converted from dp once here and reused for every chip on every
        // bind.
        tagContainer.setHorizontalSpacing(DensityUtil.dip2px(context, 22));
        tagContainer.setVerticalSpacing(DensityUtil.dip2px(context, 10));
        tagPadding = DensityUtil.dip2px(context, 14);
    }

    public static TagsViewHolder create(Context context) {
        View item = View.inflate(context, R.layout.listitem_search_wenz_tags, null);
        return new TagsViewHolder(item);
    }

    @Override
    public void bindItem(List<SearchTagEntity> tags) {
        // Holders are recycled, so chips from the previous bind are removed before new ones are
        // added; an empty list leaves the container empty.
        tagContainer.removeAllViews();

        Resources resources = tagContainer.getResources();
        for (SearchTagEntity tag : tags) {
            TextView textView = new TextView(tagContainer.getContext());
            textView.setText(tag.TagName);
            textView.setGravity(Gravity.CENTER);
            // The value is in sp, the unit this TextView overload uses.
            textView.setTextSize(13);
            textView.setTextColor(resources.getColor(com.dortavel.nimim.R.color.color_2));
            textView.setBackgroundResource(R.drawable.rbt_find_house);
            textView.setPadding(tagPadding, 0, tagPadding, 0);
            tagContainer.addView(textView);

            // The shared listener tells chips apart only by this tag, so each chip must carry its
            // own entity.
            textView.setTag(tag);
            textView.setOnClickListener(tagClickListener);
        }
    }

    @Override
    public void setClickListener(SearchResultAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Left empty: tag chips have no read-state coloring.
     */
    @Override
    public void setSelectable(boolean highlighted) {

    }
}
