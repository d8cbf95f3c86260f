/*
 * Builds grid cells for picking feedback images. The constructor measures the display once and
 * stores a usable edge length in itemSize, and getView divides that length by three for each
 * square cell. reloadImages replaces the image list from PostImageService. Each cell gets its own
 * FeedbackImageClickListener, which removes a record, deletes its file and calls refresh so the
 * grid redraws. getCount reports one cell however many records the list holds.
 */
package com.dortavel.module.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.dongdongbroker.R;

import java.util.LinkedList;

public class FeedbackImageAdapter extends BaseAdapter {

    /**
     * Usable edge length in pixels, set only in the constructor, so a later rotation does not
     * change it.
     */
    private int itemSize = 0;
    /**
     * Package-visible so FeedbackImageClickListener can read and remove entries; reloadImages
     * swaps in a whole new list.
     */
    LinkedList<CacheRecord> images;
    private LayoutInflater inflater;
    private Context context;

    public FeedbackImageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.images = new LinkedList<>();

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // In landscape the height is measured instead of the width, then 60dp is subtracted; e.g.
        // a 1080-pixel side minus 180 pixels for 60dp gives 900, so each cell is 300.
        if (context.getApplicationContext().getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.logWarning("info","landscape");
            itemSize = dm.heightPixels;
            itemSize -= DensityUtil.dip2px(context,60f);
        }else{
            itemSize = dm.widthPixels;
            itemSize -= DensityUtil.dip2px(context,60f);
        }
    }

    @Override
    public int getCount() {
        // A single cell is reported whatever the list holds, so getView is asked only for position
        // 0.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Shared fields overwritten on every getView call, so they refer only to the cell built most
     * recently.
     */
    ImageView imageView;
    ImageButton deleteButton;
    RelativeLayout container;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated on each call; the recycled convertView is replaced, not
        // reused.
        convertView = inflater.inflate(R.layout.listitem_feedback_select_img, null);
        imageView = (ImageView) convertView.findViewById(R.id.imgv_img);
        deleteButton = (ImageButton) convertView.findViewById(R.id.imgbtn_delete);
        container = (RelativeLayout) convertView.findViewById(R.id.rlty_img);

        // each cell takes a third of the usable width
        container.setLayoutParams(new AbsListView.LayoutParams(itemSize/3, itemSize/3));

        // With no records the cell shows the add-image icon and hides delete; otherwise the record
        // at this position is loaded as a local file URI built from getCreatedTime.
        if (images.size() == 0 || images == null) {
            imageView.setImageResource(R.drawable.ic_feedback_add_img);
            deleteButton.setVisibility(View.GONE);
        } else {
            Glide.with(context).load("file://" + images.get(position).getCreatedTime()).placeholder(R.drawable.bg_img_default).into(imageView);
        }
        // The delete listener is attached even when the button is hidden, and it captures this
        // cell's position.
        deleteButton.setOnClickListener(new FeedbackImageClickListener(this, position));
        return convertView;
    }
    /**
     * Replaces the list instead of merging, and does not notify, so refresh is needed afterward to
     * redraw.
     */
    public void reloadImages() {
        final int postId = 9;
        PostImageService postImageService = new PostImageService();
        images = postImageService.findImages(postId, 0);
    }

    public int getImageCount() {
        return images.size();
    }

    /**
     * Package-visible so the click listener can trigger a redraw after it removes a record.
     */
    final void refresh() {
        notifyDataSetChanged();
    }
}
