/*
 * Holds one merged topic list: setData puts recently used topics first and found topics after, and
 * addData appends further topics to the end. Each row shows the title wrapped in hash marks, and
 * the topic's TopicId is its row id. getTopic is a bounds-checked lookup, while getItem expects a
 * valid position.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.PostTopicSearchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Topics a post can be filed under: the recently used ones first, then the found ones, each shown
 * as "#title#".
 */
public class DongCircleTopicAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<PostTopicSearchEntity> topics = new ArrayList<>();

    public DongCircleTopicAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<PostTopicSearchEntity> found, List<PostTopicSearchEntity> recent) {
        // Cleared first so each setData replaces the list rather than adding to it. A null list
        // adds nothing, so setData(null, null) leaves the adapter empty.
        topics.clear();
        if (recent != null) topics.addAll(recent);
        if (found != null) topics.addAll(found);
        notifyDataSetChanged();
    }

    public void addData(List<PostTopicSearchEntity> more) {
        topics.addAll(more);
        notifyDataSetChanged();
    }

    public PostTopicSearchEntity getTopic(int position) {
        // Returns null for a position outside 0..size-1, where getItem would throw
        // IndexOutOfBoundsException.
        return position >= 0 && position < topics.size() ? topics.get(position) : null;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public PostTopicSearchEntity getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).TopicId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_tag_content, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_tag)).setText("#" + getItem(position).Title + "#");
        return convertView;
    }
}
