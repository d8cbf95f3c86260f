/*
 * List adapter over album folders. Each row shows a folder name, and every row except the first
 * adds its image count in parentheses. Rows reuse their views through a ViewHolder kept in the
 * view tag. Any failure while filling a row is caught and logged, and the row is still returned.
 */
package com.dortavel.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FolderEntity;

import java.util.List;

/**
 * 本地相册文件夹Adapter
 */
public class FolderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Scratch field that each getView call reassigns; it only ever holds the holder of the last
     * row bound.
     */
    private ViewHolder holder;
    private List<FolderEntity> folders;

    public FolderAdapter(Activity activity, List<FolderEntity> folders) {
        inflater = LayoutInflater.from(activity);
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int i) {
        return getFolderAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public FolderEntity getFolderAt(int i) {
        return folders.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.listitem_folder, null);
                holder.title = (TextView) view.findViewById(R.id.tv_item_title);
                holder.thumb = (ImageView) view.findViewById(R.id.imgv_item_default);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Row 0 shows the bare name. Other rows append the size of images, so a folder with 12
            // images reads Name(12).
            if (i == 0) {
                holder.title.setText(folders.get(i).FolderName);
            } else {
                int count = folders.get(i).images.size();
                holder.title.setText(folders.get(i).FolderName + "(" + count + ")");
            }
        } catch (Exception ex) {
            // The error is printed and logged, and the view is returned as far as it was filled.
            ex.printStackTrace();
            LogUtils.logVerbose("FolderAdapter_getView", ex.getMessage() + ex.getStackTrace());
        }
        return view;
    }

    static class ViewHolder {
        ImageView thumb;
        TextView title;
    }

}
