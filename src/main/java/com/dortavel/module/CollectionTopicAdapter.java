/*
 * Binds a list of collected topics into a shared row layout, showing each row's title, description
 * and view count; setData swaps the list and redraws.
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
import com.dortavel.entity.CollectionTopicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Topics the user collected: title, description and how often each was viewed.
 */
public class CollectionTopicAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<CollectionTopicEntity> items;

    /**
     * Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    public CollectionTopicAdapter(Context context, List<CollectionTopicEntity> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items != null ? items : new ArrayList<CollectionTopicEntity>();
    }

    /**
     * Replaces the list reference; null becomes an empty list, so getCount returns 0 rather than
     * failing.
     */
    public void setData(List<CollectionTopicEntity> items) {
        this.items = items != null ? items : new ArrayList<CollectionTopicEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CollectionTopicEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_module_row, parent, false);
        }
        CollectionTopicEntity item = getItem(position);
        ImageView picView = (ImageView) convertView.findViewById(R.id.iv_pic);
        // The picture is hidden on each bind, so even a recycled row never shows the picture slot
        // of the shared layout.
        picView.setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.Title);
        ((TextView) convertView.findViewById(R.id.tv_des)).setText(item.Desc);
        ((TextView) convertView.findViewById(R.id.tv_extra)).setText(item.ViewCount + " 浏览");
        return convertView;
    }
}
