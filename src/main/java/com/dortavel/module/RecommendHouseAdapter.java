/*
 * Binds recommended houses to the shared module-row layout with a picture, the project name, a
 * joined description and the price. setList replaces the list and redraws, and a null list becomes
 * empty, just as in the constructor.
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
import com.dortavel.entity.RecommendHouseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended houses: picture, project, district and size, and price.
 */
public class RecommendHouseAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<RecommendHouseEntity> items;

    /**
     * Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    public RecommendHouseAdapter(Context context, List<RecommendHouseEntity> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items != null ? items : new ArrayList<RecommendHouseEntity>();
    }

    public void setList(List<RecommendHouseEntity> items) {
        // Swaps the reference without copying; later calls to getItem read from this list.
        this.items = items != null ? items : new ArrayList<RecommendHouseEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RecommendHouseEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a house when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_module_row, parent, false);
        }
        // The description joins district, subdistrict, room count and area with single spaces. For
        // example, "A", "B", "3室" and "90㎡" read "A B 3室 90㎡".
        RecommendHouseEntity item = getItem(position);
        ImageView picView = (ImageView) convertView.findViewById(R.id.iv_pic);
        // Made visible on each bind so a recycled row never keeps a hidden picture.
        picView.setVisibility(View.VISIBLE);
        Glide.with(context).load(item.ProjectImg).placeholder(R.drawable.bg_default_img).into(picView);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.ProjectName);
        ((TextView) convertView.findViewById(R.id.tv_des)).setText(item.Distrct + " " + item.Subdistrict + " " + item.RoomNum + " " + item.BuildingArea);
        ((TextView) convertView.findViewById(R.id.tv_extra)).setText(item.Price);
        return convertView;
    }
}
