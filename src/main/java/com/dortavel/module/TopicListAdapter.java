/*
 * Binds a list of TopicSearchEntity rows into ListView items and reuses each inflated row through
 * a ViewHolder kept in its tag. The adapter holds the list and two flags: isHot shows the
 * recommend marker on every row and editMode shows the add-attention button. Both flags are read
 * only in getView, so setTopicMode and setEditMode take effect on the next bind. setData replaces
 * the list and requests a redraw.
 */
package com.dortavel.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.TopicSearchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * List of topics (search results or hot topics): icon, "#name#", description, browse and topic
 * counts; hot lists also show the recommend marker.
 */
public class TopicListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * After setData this is never null, because a null list is swapped for an empty one; the
     * two-argument constructor stores its argument as given.
     */
    private List<TopicSearchEntity> topics;
    private boolean isHot;
    private boolean editMode;

    public TopicListAdapter(Context context) {
        // Starts with an empty list, so getCount returns 0 until setData is called.
        this(context, new ArrayList<TopicSearchEntity>());
    }

    /**
     * Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    public TopicListAdapter(Context context, List<TopicSearchEntity> topics) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.topics = topics;
    }

    public void setData(List<TopicSearchEntity> topics, boolean isHot) {
        this.topics = topics != null ? topics : new ArrayList<TopicSearchEntity>();
        this.isHot = isHot;
        notifyDataSetChanged();
    }

    /**
     * Search results: keeps the current mode; the keyword is not marked in the rows.
     */
    public void setData(List<TopicSearchEntity> topics, String keyword) {
        // Passes the current isHot back in, so only the list changes; a null list becomes an empty
        // one there.
        setData(topics, isHot);
    }

    public void setTopicMode(boolean topicMode) {
        // Sets the same flag that setData(list, boolean) sets, but requests no redraw, so the rows
        // change on the next bind.
        this.isHot = topicMode;
    }

    /**
     * In edit mode each row shows its add-attention button.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public TopicSearchEntity getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so a row's id changes whenever the list is reordered or
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dongcircle_concerned_topic, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicSearchEntity topic = getItem(position);
        // Visibility is set in both branches because a recycled row may still carry the other
        // state from an earlier topic.
        if (StringUtils.isBlank(topic.Icon)) {
            holder.picView.setVisibility(View.GONE);
        } else {
            // The default image shows while the icon loads and stays if the load fails.
            Glide.with(context).load(topic.Icon).error(R.drawable.bg_default_img)
                    .placeholder(R.drawable.bg_default_img).into(holder.picView);
            holder.picView.setVisibility(View.VISIBLE);
        }
        holder.recommendView.setVisibility(isHot ? View.VISIBLE : View.GONE);
        holder.topicView.setText("#" + topic.TopicName + "#");
        holder.browseCountView.setText(topic.ViewCount + " 浏览");
        holder.topicCountView.setText(topic.CircleCount + " 话题");
        // A null or empty description hides the line; otherwise the text is set and shown again.
        if (TextUtils.isEmpty(topic.TopicDesc)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setText(topic.TopicDesc);
            holder.contentView.setVisibility(View.VISIBLE);
        }
        holder.addAttentionView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Holds the child views of one inflated row, looked up once in the constructor.
     */
    static class ViewHolder {
        final ImageView picView;
        final View recommendView;
        final TextView topicView;
        final TextView contentView;
        final TextView browseCountView;
        final TextView topicCountView;
        final TextView addAttentionView;

        ViewHolder(View view) {
            picView = (ImageView) view.findViewById(R.id.iv_pic);
            recommendView = view.findViewById(R.id.recommend);
            topicView = (TextView) view.findViewById(R.id.tv_topic);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            browseCountView = (TextView) view.findViewById(R.id.tv_browse_count);
            topicCountView = (TextView) view.findViewById(R.id.tv_topic_count);
            addAttentionView = (TextView) view.findViewById(R.id.tv_add_attention);
        }
    }
}
