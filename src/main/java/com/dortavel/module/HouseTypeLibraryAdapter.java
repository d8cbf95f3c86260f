/*
 * Supplies rows of house-type thumbnails, each with a check mark shown for checked entries. Each
 * position gets its own inflated view kept in viewCache, and every getView call rebinds that view
 * to the entity now at that position, so items replaced through setItems show on existing views.
 * The holder field is shared state: getView sets it before loadThumbnail, which draws into it.
 */
package com.dortavel.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseTypeLibraryEntity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class HouseTypeLibraryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private LinkedList<HouseTypeLibraryEntity> items;
    private HouseTypeViewHolder holder;
    /**
     * Grows by one view per distinct position displayed and is never cleared here, not even by
     * setItems.
     */
    private Map<Integer, View> viewCache;

    static class HouseTypeViewHolder {
        ImageView thumbView;
        ImageView checkView;
    }

    /**
     * A HashMap with Integer keys triggers the lint hint to use SparseArray, which this annotation
     * silences.
     */
    @SuppressLint("UseSparseArrays")
    public HouseTypeLibraryAdapter(Context context, LinkedList<HouseTypeLibraryEntity> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        viewCache = new HashMap<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public HouseTypeLibraryEntity getEntity(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(LinkedList<HouseTypeLibraryEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Must run after holder is set, since it draws into holder.thumbView; Glide shows
     * bg_default_img while loading and on failure.
     */
    private void loadThumbnail(String thumbUrl) {
        if (!thumbUrl.equals("")) {
            com.bumptech.glide.Glide.with(holder.thumbView.getContext()).load(thumbUrl).placeholder(R.drawable.bg_default_img)
                    .error(R.drawable.bg_default_img).into(holder.thumbView);
        } else {
            holder.thumbView.setImageResource(R.drawable.bg_default_img);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // views are cached per position instead of being recycled
        View v = viewCache.get(position);
        try {
            // Only a position with no cached view is inflated, and its holder is stored as the tag
            // for later calls.
            if (v == null && !(v instanceof View)) {
                holder = new HouseTypeViewHolder();
                v = inflater.inflate(R.layout.listitem_house_type_library, null);
                holder.thumbView = (ImageView) v.findViewById(R.id.imgv_img);
                holder.checkView = (ImageView) v.findViewById(R.id.imgv_select);
                v.setTag(holder);
                viewCache.put(position, v);
            } else {
                holder = (HouseTypeViewHolder) v.getTag();
            }
            HouseTypeLibraryEntity entity = getEntity(position);
            // A thumbnail is loaded for a non-empty URL; otherwise the default image is shown.
            loadThumbnail(entity.getThumbUrl());
            if (entity.isCheck()) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // An exception while binding is logged at verbose level and the view is still
            // returned, which is null if inflation itself failed.
            LogUtils.logVerbose("houseTypeLibraryAdapter", e.getMessage() + e.getStackTrace());
        }
        return v;
    }
}
