/*
 * Fills a grid of square images from an array of URL strings, loading each one with Glide. The
 * constructor needs an Activity as its Context to read the screen width, and it subtracts
 * leftAndSize converted from dp. getView sizes each new cell to a third of the result.
 */
package com.dortavel.module.group;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private String[] urls;
    private int columnWidth = 0;

    public ImageGridAdapter(Context context, String[] urls, int leftAndSize){
        this.context = context;
        this.urls = urls;

        // Example: a screen 1080px wide with leftAndSize 30dp at 3 pixels per dp gives 1080 - 90 =
        // 990, so each cell is 330px square.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        columnWidth = metrics.widthPixels;
        columnWidth -= DensityUtil.dpToPx(context, leftAndSize);
    }

    @Override
    public int getCount() {
        if (urls == null) return 0;
        return urls.length;
    }

    @Override
    public Object getItem(int position) {
        return getUrl(position);
    }

    public String getUrl(int position){
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = new ImageView(context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth/3, columnWidth/3));
            ((ImageView)convertView).setAdjustViewBounds(false);
            ((ImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            convertView = (ImageView) convertView;
        }

        String url = urls[position];
        // An empty string is replaced by a null model with the same placeholder; a non-empty URL
        // also shows bg_default_img if loading fails. Loading into a recycled cell replaces the
        // request it held before, and a null entry takes the first branch.
        if (!"".equals(url)){
            Glide.with(context).load(url).placeholder(R.drawable.bg_default_img).error(R.drawable.bg_default_img).into((ImageView)convertView);
        } else {
            Glide.with(context).load((String) null).placeholder(R.drawable.bg_default_img).into((ImageView)convertView);
        }
        return convertView;
    }
}
