/*
 * Lists districts by area name and highlights one selected position: that row shows its mark image
 * and red text, while other rows hide the mark and use gray text. setDistricts and
 * setSelectedPosition only store values, so the caller must call notifyDataSetChanged to redraw.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DistrictEntity;

import java.util.ArrayList;

public class DistrictAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means nothing is selected; any negative value has the same effect in getView.
     */
    private int selectedPosition = -1;
    private ArrayList<DistrictEntity> districts = new ArrayList<>();

    public DistrictAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return districts.size();
    }

    public DistrictEntity getDistrict(int position) {
        return districts.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDistrict(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDistricts(ArrayList<DistrictEntity> districts) {
        // Entries are copied into the adapter's own list, so the caller may reuse its list
        // afterwards.
        this.districts.clear();
        this.districts.addAll(districts);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    class DistrictViewHolder {
        public TextView name;
        public ImageView mark;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistrictViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_big_area, null);
            holder = new DistrictViewHolder();
            holder.name = ((TextView)convertView.findViewById(R.id.tv_area));
            holder.mark = ((ImageView)convertView.findViewById(R.id.imgv_tip));
            convertView.setTag(holder);
        } else {
            holder = (DistrictViewHolder)convertView.getTag();
        }
        DistrictEntity district = districts.get(position);
        if (district != null) {
            holder.name.setText(district.getAreaName());
            // With a negative selectedPosition neither branch runs, so mark visibility and text
            // colour stay as in the inflated or recycled view.
            if (selectedPosition >= 0 && position != selectedPosition) {
                holder.mark.setVisibility(View.INVISIBLE);
                holder.name.setTextColor(context.getResources().getColor(R.color.center_text_gray));
            } else if (selectedPosition >= 0 && position == selectedPosition) {
                holder.mark.setVisibility(View.VISIBLE);
                holder.name.setTextColor(context.getResources().getColor(R.color.center_text_red));
            }
        }
        return convertView;
    }
}
