/*
 * Binds a topic row in search results from a TopicSearchEntity, using a layout whose recommend
 * badge and follow button are both hidden here. The icon is loaded only when its URL is not blank,
 * and the description is hidden when empty, so the row collapses around missing fields.
 */
package com.dortavel.module.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.module.multitype.delegate.ItemViewDelegate;
import com.dortavel.module.multitype.delegate.ViewHolder;
import com.dortavel.widget.FontTextView;

public class TopicBinder implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof TopicSearchEntity;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_dongcircle_concerned_topic;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        TopicSearchEntity topics = (TopicSearchEntity) item;

        Context context = holder.getContext();

        TextView tvAddAttention = (TextView) holder.getView(R.id.tv_add_attention);
        FontTextView tvTopic = (FontTextView) holder.getView(R.id.tv_topic);
        FontTextView tvContent = (FontTextView) holder.getView(R.id.tv_content);
        FontTextView tvBrowseCount = (FontTextView) holder.getView(R.id.tv_browse_count);
        FontTextView tvTopicCount = (FontTextView) holder.getView(R.id.tv_topic_count);
        ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
        View icRecommend = holder.getView(R.id.recommend);

        //话题图片
        String imgUrl = topics.Icon;
        // A blank URL hides the image entirely; otherwise the default image covers both loading
        // and a failed load.
        if (StringUtils.isBlank(imgUrl)) {
            ivPic.setVisibility(View.GONE);
        } else {
            Glide.with(context)
                    .load(imgUrl)
                    .error(R.drawable.bg_default_img)
                    .placeholder(R.drawable.bg_default_img)
                    .into(ivPic);
            // Visibility is set in both branches because a recycled row may have been hidden by an
            // earlier item.
            ivPic.setVisibility(View.VISIBLE);
        }

        icRecommend.setVisibility(View.GONE);
        // The name is wrapped in # marks, e.g. a topic named travel shows as "#travel#".
        tvTopic.setText("#" + topics.TopicName + "#");
        tvBrowseCount.setText(topics.ViewCount + " 浏览");
        tvTopicCount.setText(topics.CircleCount + " 话题");

        // TextUtils.isEmpty treats null and empty text alike, hiding the description row for both.
        if (TextUtils.isEmpty(topics.TopicDesc)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(topics.TopicDesc);
            tvContent.setVisibility(View.VISIBLE);
        }

        tvAddAttention.setVisibility(View.GONE);
    }
}
