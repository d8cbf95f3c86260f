/*
 * Grid adapter for a draft's images, where each image is a SettingRecord whose value is a URL or a
 * local path. While the list is non-empty and below maxCount, it adds one trailing add-picture
 * cell. Each image cell has a delete button bound to ImageDeleteClickListener. That listener reads
 * images, draftId and activity from this adapter and calls refresh() after a removal.
 */
package com.dortavel.module.circle;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.util.ImageViewUtil;

import java.util.LinkedList;
import java.util.List;

public class ImageSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    List<SettingRecord> images;
    private int thumbSize = 0;
    Activity activity;
    /**
     * These hold the views of the latest cell only; each getView call overwrites them.
     */
    ImageView imageView;
    TextView descView;
    ImageButton deleteButton;
    long draftId = 0;
    private int maxCount = 0;

    public <T extends Activity> ImageSelectAdapter(T context, long draftId, int maxCount) {
        this.inflater = LayoutInflater.from(context);
        this.activity = context;
        this.images = new LinkedList<>();
        this.draftId = draftId;
        this.maxCount = maxCount;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (context.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.logInfo("info", "landscape");
            thumbSize = dm.heightPixels;
            thumbSize -= DensityUtil.dip2px(context, 60);
        } else {
            // On a 1080px-wide portrait screen where 60dp is 180px, thumbSize is 900 and each
            // thumbnail is 300px square.
            thumbSize = dm.widthPixels;
            thumbSize -= DensityUtil.dip2px(context, 60);
        }
    }

    @Override
    public int getCount() {
        if (images == null) {
            return 0;
        }
        if (images.size() == 0) {
            return 0;
        }
        // With maxCount 9, four images give 5 slots, the last being the add cell; nine images give
        // 9 slots and no add cell.
        if (images.size() > 0 && images.size() < maxCount)
            return images.size() + 1;
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call inflates a new row.
        convertView = inflater.inflate(R.layout.listitem_post_comment_select_img, parent, false);
        imageView = (ImageView) convertView.findViewById(R.id.imgv_img);
        descView = (TextView) convertView.findViewById(R.id.tv_img_desc);
        deleteButton = (ImageButton) convertView.findViewById(R.id.imgbtn_delete);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = params.height = thumbSize / 3;
        imageView.setLayoutParams(params);
        // Only the last slot, and only while the list is below maxCount, is the add cell.
        if (images.size() < maxCount && position == getCount() - 1) {
            ImageViewUtil.setImageRes(imageView, R.drawable.ic_add_pic);
            deleteButton.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(images.get(position).getLink())) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
            }
            if (images.get(position).getValue().contains("http://") || images.get(position).getValue().contains("https://")) {
                com.bumptech.glide.Glide.with(activity).load(images.get(position).getValue()).into(imageView);
            } else {
                com.bumptech.glide.Glide.with(activity).load("file://" + images.get(position).getValue()).thumbnail(0.1f).into(imageView);
            }
        }
        deleteButton.setOnClickListener(new ImageDeleteClickListener(this, position));
        return convertView;
    }

    public void reload() {
        PostImageService imageService = new PostImageService();
        // Narrows draftId to int for the query and does not notify, so a redraw needs refresh().
        images = imageService.findByPostId((int) draftId);

    }

    public int size() {
        return images.size();
    }

    public List<SettingRecord> getImages() {
        return images;
    }

    /**
     * Called by ImageDeleteClickListener to redraw the grid after a removal.
     */
    final void refresh() {
        notifyDataSetChanged();
    }
}
