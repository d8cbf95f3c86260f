/*
 * Adapts a list of SelectDayItemEntity to an AdapterView, with one row per entity showing its
 * value text and a selection mark driven by isSelected. Rows are recycled through a ViewHolder
 * stored as the view's tag, so each bind just rewrites the two views. setEntities swaps the list
 * and rebinds.
 */
package com.dortavel.module.broker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.housesource.SelectDayItemEntity;

import java.util.List;

public class SelectDayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SelectDayItemEntity> entities;

    public void setEntities(List<SelectDayItemEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public SelectDayAdapter(Context context, List<SelectDayItemEntity> entities) {
        this.inflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getEntity and getView, by contrast, assume a non-null list
        // and an in-range position.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public SelectDayItemEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A view is inflated only when nothing is handed in for reuse. Otherwise the holder saved
        // in its tag is reused, which skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listitem_select_day, parent, false);
            holder.selectedView = convertView.findViewById(R.id.iv_selected);
            holder.valueText = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SelectDayItemEntity entity = entities.get(position);
        holder.valueText.setText(entity.value);
        // Both value and selection are set on every bind, so a reused row never keeps the state of
        // its previous entity.
        holder.selectedView.setSelected(entity.isSelected);
        return convertView;
    }

    final class ViewHolder {
        TextView valueText;
        View selectedView;
    }
}
