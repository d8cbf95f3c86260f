/*
 * Lists second-hand topics by name only, using the module-row layout with its picture hidden and
 * its two other texts cleared. The adapter starts empty. setData swaps in a list, or an empty one
 * for null, and redraws. getTopic gives callers the entity at a position.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.SecondHandTopicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Second-hand house topics to pick from, by name.
 */
public class SecondHandTopicAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<SecondHandTopicEntity> items;

    public SecondHandTopicAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Starts empty so the adapter can be attached before the topics arrive.
        this.items = new ArrayList<SecondHandTopicEntity>();
    }

    public void setData(List<SecondHandTopicEntity> items) {
        this.items = items != null ? items : new ArrayList<SecondHandTopicEntity>();
        notifyDataSetChanged();
    }

    /**
     * Returns the same result as getItem. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public SecondHandTopicEntity getTopic(int position) {
        return getItem(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SecondHandTopicEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_module_row, parent, false);
        }
        SecondHandTopicEntity item = getItem(position);
        ImageView picView = (ImageView) convertView.findViewById(R.id.iv_pic);
        // Hidden on each bind. The two cleared texts below stop a view that was bound before from
        // keeping its old description or price.
        picView.setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.TopicName);
        ((TextView) convertView.findViewById(R.id.tv_des)).setText("");
        ((TextView) convertView.findViewById(R.id.tv_extra)).setText("");
        return convertView;
    }
}
