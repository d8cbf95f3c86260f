/*
 * Feeds a list or grid with one square, center-cropped thumbnail per picture entity, loading each
 * ImgSmallUrl through Glide with a default drawable until it arrives. The pixel size is worked out
 * once in the constructor and reused for every cell, and a null picture list is treated as empty.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongCircleImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a circle post as a grid of square thumbnails, sizeDp wide each.
 */
public class DongCircleImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<DongCircleImageEntity> images;
    private final int sizePx;

    public DongCircleImageAdapter(Context context, int type, List<DongCircleImageEntity> images, int sizeDp) {
        this.context = context;
        this.images = images != null ? images : new ArrayList<DongCircleImageEntity>();
        // Converted once here so getView can reuse the pixel size instead of converting for each
        // cell.
        this.sizePx = DensityUtil.dp2px(context, sizeDp);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public DongCircleImageEntity getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each cell's id is its picture's ImgId.
        return getItem(position).ImgId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // AbsListView.LayoutParams are used because the cell's parent is the list or grid.
            // Width and height are both sizePx, so cells are square, and a recycled view keeps
            // these settings, so only new views set them.
            imageView.setLayoutParams(new AbsListView.LayoutParams(sizePx, sizePx));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(context).load(getItem(position).ImgSmallUrl).placeholder(R.drawable.bg_default_img).into(imageView);
        return imageView;
    }
}
