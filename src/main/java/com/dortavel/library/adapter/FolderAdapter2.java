/*
 * Lists folder entities by name in a simple text row. The list is held by reference and is swapped
 * through setData, which also triggers a redraw. getView reuses rows through a tag holder, and it
 * logs any failure during binding instead of passing it to the list view.
 */
package com.dortavel.library.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.library.R;
import com.dortavel.library.entity.SelFileFolderEntity;

import java.util.List;

public class FolderAdapter2 extends BaseAdapter {
    private List<SelFileFolderEntity> data;
    private LayoutInflater inflater;
    /**
     * Kept as a field and not a local, so it holds whichever row was bound last; it is only read
     * within the same getView call.
     */
    private TitleHolder holder;

    public FolderAdapter2(Context context, List<SelFileFolderEntity> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Replaces the list reference and redraws at once; the previous list is no longer read.
     */
    public void setData(List<SelFileFolderEntity> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    /**
     * Plain index lookup, so a position outside the list throws rather than returning null.
     */
    public SelFileFolderEntity getEntity(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while inflating or binding is logged, and convertView is still returned,
        // which is null if inflation itself failed.
        try {
            if (convertView != null) {
                holder = (TitleHolder) convertView.getTag();
            } else {
                holder = new TitleHolder();
                convertView = inflater.inflate(R.layout.file_listitem_folder, null);
                holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
                convertView.setTag(holder);
            }
            // Both branches set the same text, so the first row looks the same as every other row.
            if(position == 0){
                holder.title.setText(data.get(position).FolderName);
            }else{

                holder.title.setText(data.get(position).FolderName);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("FolderAdapter_getView", ex.getMessage() + ex.getStackTrace());
        }
        return convertView;
    }

    static class TitleHolder {
        TextView title;
    }
}
