/*
 * Gives the scan screen's gallery one image view per photo. Each image is loaded straight from its
 * local file path and fitted whole inside the page. Rows are plain image views, not inflated
 * layouts.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.bean.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos of the scan screen's gallery, one full-size image from its file path a page.
 */
public class PhotoAdapter extends BaseAdapter {

    private final Context context;
    private final List<PhotoItem> items;

    public PhotoAdapter(Context context, List<PhotoItem> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<PhotoItem>();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only an ImageView is reused; a null or any other view is replaced by a new one that
        // fills the gallery cell.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // FIT_CENTER scales the whole photo to fit the cell without cropping it.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Glide reads the photo from the file, and loading into a recycled view replaces the
        // earlier request on that view.
        Glide.with(context).load(new File(items.get(position).getPath())).into(imageView);
        return imageView;
    }
}
