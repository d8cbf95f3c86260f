/*
 * Binds location entities into listitem_location rows: the name, with the branch name in
 * parentheses when present, the address, and a check mark on entities whose isCheck is true. The
 * list is the caller's own, so moving the selection means changing isCheck on the entities and
 * then calling notifyDataSetChanged.
 */
package com.dortavel.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.LocationListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Places to choose as a post's location: name (with its branch), address, and a mark on the chosen one.
 */
public class LocationListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<LocationListEntity> entities;

    /**
     * Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    public LocationListAdapter(Context context, List<LocationListEntity> entities) {
        this.inflater = LayoutInflater.from(context);
        this.entities = entities != null ? entities : new ArrayList<LocationListEntity>();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Locations have no id used here, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_location, parent, false);
        }
        LocationListEntity entity = entities.get(position);
        String name = entity.getName();
        if (!TextUtils.isEmpty(entity.getBranch_name())) {
            // Name "Central Park" with branch "North Gate" shows as "Central Park(North Gate)"; a
            // null or empty branch leaves the name unchanged.
            name = name + "(" + entity.getBranch_name() + ")";
        }
        ((TextView) convertView.findViewById(R.id.tv_location_name)).setText(name);
        TextView addressText = (TextView) convertView.findViewById(R.id.tv_location_address);
        addressText.setText(entity.getAddress());
        // An empty address is set GONE, so the row keeps no blank line for it.
        addressText.setVisibility(TextUtils.isEmpty(entity.getAddress()) ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the mark's space, so checked and unchecked rows line
        // up.
        convertView.findViewById(R.id.iv_location_check).setVisibility(entity.isCheck() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
