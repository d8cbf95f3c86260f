/*
 * Shows one recommended community in a list row. It uses the same view ids as the
 * followed-community holder, but hides the update badge and shows the collect icon. bind() fills
 * the picture, name, description, counts and divider from a RecommendCommunityEntity. It also
 * chooses the collect icon and its state, then attaches listeners: the icon reports to the
 * CollectCallback given at construction, and the row opens the community home.
 */
package com.dortavel.module.circle.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.RecommendCommunityEntity;

public class RecommendCommunityHolder extends BaseCircleViewHolder {
    public ImageView collectIcon;
    public ImageView picView;
    public ImageView dividerView;
    public TextView titleView;
    public TextView descView;
    public TextView topicView;
    public TextView newView;
    public LinearLayout circleLayout;
    /**
     * May be null, in which case CollectClickListener ignores taps on the icon.
     */
    CollectCallback callback;
    public RecommendCommunityHolder(View itemView,CollectCallback callback) {
        super(itemView);
        this.callback=callback;
        collectIcon = (ImageView) itemView.findViewById(R.id.iv_collect);
        picView = (ImageView) itemView.findViewById(R.id.iv_pic);
        dividerView = (ImageView) itemView.findViewById(R.id.iv_divider_bottom);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        descView = (TextView) itemView.findViewById(R.id.tv_description);
        topicView = (TextView) itemView.findViewById(R.id.tv_topicandattention);
        newView = (TextView) itemView.findViewById(R.id.tv_new);
        circleLayout = (LinearLayout) itemView.findViewById(R.id.llyt_circle);

        newView.setVisibility(View.GONE);
        collectIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(Context context, Object item){
        super.bind(context,item);
        if(item instanceof RecommendCommunityEntity){
            final RecommendCommunityEntity entity = (RecommendCommunityEntity) item;
            com.bumptech.glide.Glide.with(context).load(entity.ImageUrl).error(R.drawable.bg_default_img).placeholder(R.drawable.bg_default_img).into(picView);
            titleView.setText(entity.CommunityName);
            // A null or empty description hides the label; other text is trimmed before display.
            if (TextUtils.isEmpty(entity.Description)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setText(entity.Description.trim());
                descView.setVisibility(View.VISIBLE);
            }
            // isCanCheck picks between two selector drawables, and isCollect sets the selected
            // state that chooses the image inside the selector.
            collectIcon.setImageResource(entity.isCanCheck?R.drawable.ic_circle_select_selector:R.drawable.ic_circle_collect_selector);
            collectIcon.setSelected(entity.isCollect);
            // INVISIBLE keeps the divider's space when the line is hidden.
            dividerView.setVisibility(entity.hideBottomLine?View.INVISIBLE:View.VISIBLE);
            topicView.setText(String.format(context.getResources().getString(R.string.circle_topic_and_attention),entity.TopicCount,entity.AttentionCount));

            collectIcon.setOnClickListener(new CollectClickListener(this,entity));
            circleLayout.setOnClickListener(new RecommendItemClickListener(this,context,entity));
        }
    }

    /**
     * Implemented by the list owner to react when the collect icon of an entity is tapped.
     */
    public interface CollectCallback{
        void click(RecommendCommunityEntity entity);
    }
}
