/*
 * Shows each public-account entity as a row with its photo, loaded by Glide over a default head
 * drawable, and its name. setItems replaces the list, with null becoming empty, and refreshes the
 * view. The given list is held without copying, and row ids come from DongId.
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
import com.dortavel.entity.FriendDongEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The public accounts (住地) in the contacts: photo and name.
 */
public class DongListAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private List<FriendDongEntity> items = new ArrayList<FriendDongEntity>();

    public DongListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<FriendDongEntity> items) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.items = items != null ? items : new ArrayList<FriendDongEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The account's DongId is the row id, so the list's click callbacks receive it directly.
        return items.get(position).DongId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dong, parent, false);
        }
        FriendDongEntity item = items.get(position);
        // Loading into a recycled ImageView replaces any Glide load still running for its previous
        // row, and the placeholder covers the old photo until the new one arrives.
        Glide.with(context).load(item.DongPhoto).placeholder(R.drawable.ic_user_default_head)
                .into((ImageView) convertView.findViewById(R.id.iv_header));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.DongName);
        return convertView;
    }
}
