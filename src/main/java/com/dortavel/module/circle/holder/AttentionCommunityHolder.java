/*
 * Shows one followed community in a list row: picture, name, optional description, an update
 * badge, topic and follower counts, and a bottom divider. The constructor shows the badge and
 * hides the collect icon. bind() fills the views from an AttentionCommunityEntity and attaches a
 * click listener that opens the community and a long-click listener that posts an event. Items of
 * other types leave the views as they were.
 */
package com.dortavel.module.circle.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.AttentionCommunityEntity;

public class AttentionCommunityHolder extends BaseCircleViewHolder {
    public ImageView collectIcon;
    public ImageView picView;
    public ImageView dividerView;
    public TextView titleView;
    public TextView descView;
    public TextView topicView;
    public TextView newView;
    public LinearLayout circleLayout;
    public AttentionCommunityHolder(View view) {
        super(view);
        collectIcon= (ImageView) view.findViewById(R.id.iv_collect);
        picView=(ImageView) view.findViewById(R.id.iv_pic);
        dividerView=(ImageView) view.findViewById(R.id.iv_divider_bottom);
        titleView=(TextView) view.findViewById(R.id.tv_title);
        descView=(TextView) view.findViewById(R.id.tv_description);
        topicView=(TextView) view.findViewById(R.id.tv_topicandattention);
        newView=(TextView) view.findViewById(R.id.tv_new);
        circleLayout=(LinearLayout) view.findViewById(R.id.llyt_circle);

        newView.setVisibility(View.VISIBLE);
        collectIcon.setVisibility(View.GONE);
    }

    @Override
    public void bind(Context context, Object item){
        super.bind(context,item);
        if(item instanceof AttentionCommunityEntity){
            AttentionCommunityEntity entity = (AttentionCommunityEntity) item;
            // The default image shows both while loading and when loading fails.
            com.bumptech.glide.Glide.with(context).load(entity.ImageUrl).error(R.drawable.bg_default_img).placeholder(R.drawable.bg_default_img).into(picView);
            titleView.setText(entity.CommunityName);
            // A null or empty description hides the label; other text is trimmed before display.
            if (TextUtils.isEmpty(entity.Description)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setText(entity.Description.trim());
                descView.setVisibility(View.VISIBLE);
            }
            newView.setVisibility(entity.UpdateCount>0?View.VISIBLE:View.GONE);
            // Counts above 99 are capped: 150 shows as 99+ and 42 as 42, each followed by a fixed
            // suffix; at 0 the badge is already hidden.
            newView.setText(((entity.UpdateCount>99) ?("99+"):String.valueOf(entity.UpdateCount))+"更新");
            // INVISIBLE keeps the divider's space when the line is hidden.
            dividerView.setVisibility(entity.hideBottomLine?View.INVISIBLE:View.VISIBLE);
            topicView.setText(String.format(context.getResources().getString(R.string.circle_topic_and_attention),entity.TopicCount,entity.AttentionCount));

            // New listeners are built on every bind, so a recycled holder's listeners carry its
            // current entity.
            circleLayout.setOnClickListener(new AttentionClickListener(this,context,entity));
            circleLayout.setOnLongClickListener(new AttentionLongClickListener(this,entity));
        }
    }
}
