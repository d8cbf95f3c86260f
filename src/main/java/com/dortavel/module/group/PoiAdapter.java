/*
 * Shows Baidu map PoiInfo search results as rows of name and address, binding each row from the
 * list passed to the constructor.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dortavel.dongdongbroker.R;

import java.util.ArrayList;

public class PoiAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself, so changes to it show once the adapter is redrawn.
     */
    private ArrayList<PoiInfo> poiList;
    /**
     * Scratch holder, replaced on each getView call.
     */
    private PoiHolder holder;

    public PoiAdapter(Context context, ArrayList<PoiInfo> data) {
        inflater = LayoutInflater.from(context);
        poiList = data;
    }

    @Override
    public int getCount() {
        return poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    /**
     * Typed form of getItem.
     */
    public PoiInfo getPoi(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class PoiHolder {
        TextView nameText;
        TextView addressText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row keeps its PoiHolder as the tag; a recycled row reads it back so its text views
        // are reused.
        if (convertView == null) {
            holder = new PoiHolder();
            convertView = inflater.inflate(R.layout.listitem_search_position, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_address_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (PoiHolder) convertView.getTag();
        }
        PoiInfo info = poiList.get(position);
        holder.nameText.setText(info.name);
        // City and address are joined with no separator between them.
        holder.addressText.setText(info.city + info.address);
        return convertView;
    }
}
