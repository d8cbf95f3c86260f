/*
 * Binds a list of recommended communities into a RecyclerView with a single row type. Each row
 * shows a cover loaded by Glide, using one default drawable while loading and on failure, plus the
 * name, the topic count with a fixed suffix, and a collect icon whose selected state follows
 * isCollect. Clicking the icon goes to RecommendCollectClickListener and then the callback;
 * clicking the row container goes to RecommendCommunityClickListener, which opens the community
 * home. setItems keeps the caller's list by reference and redraws every row.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.RecommendCommunityEntity;
import com.dortavel.module.circle.holder.RecommendCommunityHolder;

import java.util.List;

public class RecommendCommunityAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible so RecommendCommunityClickListener can read it when starting navigation.
     */
    Context context;

    /**
     * Stays null until setItems is called; getItemCount treats null as empty.
     */
    private List<RecommendCommunityEntity> items;

    /**
     * Package-visible so RecommendCollectClickListener can read it at click time; it may be null.
     */
    RecommendCommunityHolder.CollectCallback listener;

    public RecommendCommunityAdapter(Context context, RecommendCommunityHolder.CollectCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommunityViewHolder holder = null;
        holder = createCommunityHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommunityViewHolder CommunityViewHolder = (CommunityViewHolder) holder;
        bindCommunityHolder(CommunityViewHolder, position);

    }

    @Override
    public int getItemCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    public CommunityViewHolder createCommunityHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the XML root's layout params are not applied. viewType
        // is ignored because every row uses the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_circle_choiceness, null);
        return new CommunityViewHolder(view);
    }

    public void bindCommunityHolder(final CommunityViewHolder holder, final int position) {

        // Each bind creates fresh listeners that capture this position's entity, so a recycled row
        // never fires for the item it showed before.
        final RecommendCommunityEntity entity = items.get(position);
        //封面
        com.bumptech.glide.Glide.with(context).load(entity.ImageUrl)
                .error(R.drawable.bg_dong_msg_default_img).placeholder(R.drawable.bg_dong_msg_default_img)
                .into(holder.coverImage);
        //名称
        holder.nameText.setText(entity.CommunityName);

        holder.topicText.setText(entity.TopicCount+"话题");

        // The selected state only mirrors entity.isCollect; nothing here toggles it on click. The
        // icon changes only when the entity changes and the row is bound again.
        holder.collectIcon.setSelected(entity.isCollect);
        holder.collectIcon.setOnClickListener(new RecommendCollectClickListener(this,entity));

        holder.containerLayout.setOnClickListener(new RecommendCommunityClickListener(this,entity));
    }

    public void setItems(List<RecommendCommunityEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once in the constructor, so each bind just assigns content to them.
     */
    class CommunityViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;

        public TextView nameText;

        public TextView topicText;

        public ImageView collectIcon;

        public LinearLayout containerLayout;

        public CommunityViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            topicText = (TextView) itemView.findViewById(R.id.tv_topic);
            collectIcon = (ImageView) itemView.findViewById(R.id.iv_collect);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.llyt_circle);
        }
    }
}
