/*
 * Shows the images chosen for one source as a grid of square tiles, each with a delete button,
 * plus a trailing add tile while the count is below maxCount. loadImages fills the list from
 * PostImageService by sourceId and sourceType. DeleteImageClickListener reads sourceId, images and
 * activity directly and removes entries from images. Each tile loads either a remote image from
 * getContent or a local file from getCreatedTime.
 */
package com.dortavel.module.group;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.dongdongbroker.R;

import java.util.LinkedList;

/**
 * Adapter for the selected images, with a trailing add tile while fewer than the maximum are chosen.
 */
public class SelectImageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    BaseActivity activity;
    /**
     * Package-private so DeleteImageClickListener can pass it to PostImageService when removing an
     * image.
     */
    int sourceId = 0;
    private int sourceType = 0;
    LinkedList<CacheRecord> images;
    private int maxCount = 0;
    private final int imageSize;

    public SelectImageAdapter(BaseActivity activity, int sourceId, int sourceType, int maxCount) {
        super();
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.images = new LinkedList<>();

        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.maxCount = maxCount;

        /* a third of the screen width less 60dp */
        DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
        // The float result is rounded, then integer-divided by 3; a 1080-pixel width at density 3
        // gives 1080 - 180 = 900 and a tile of 300 pixels.
        this.imageSize = Math.round(metrics.widthPixels - (metrics.density * 60)) / 3;

    }

    @Override
    public int getCount() {
        // An empty list gives 0, so no add tile shows before the first image; with maxCount 9,
        // three images give 4 rows and nine give 9.
        if (images == null)
            return 0;
        else if (images.size() == 0)
            return 0;
        else if (images.size() > 0 && images.size() < maxCount)
            return images.size() + 1;
        else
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

    private static class ImageHolder {
        ImageView deleteButton;
        ImageView imageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ImageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_post_comment_select_img, parent, false);

            holder = new ImageHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgv_img);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.imgbtn_delete);

            convertView.setTag(holder);

            //set image size
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            // Sizing is set only on a new view; recycled views keep it because imageSize never
            // changes.
            params.width = imageSize;
            params.height = imageSize;
            holder.imageView.setLayoutParams(params);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        // The last position is the add tile only when images is below maxCount, matching the extra
        // row counted by getCount.
        if (images.size() < maxCount && position == getCount() - 1) {
            Glide.with(activity).load(Integer.valueOf(R.drawable.ic_add_pic))
                    .into(holder.imageView);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);

            if (!StringUtils.isBlank(this.images.get(position).getCreatedTime())) {
                if (this.images.get(position).getCreatedTime().contains("http://") || this.images.get(position).getCreatedTime().contains("https://")) {
                    Glide.with(activity).load(this.images.get(position).getContent())
                            .into(holder.imageView);
                } else {
                    Glide.with(activity).load("file://" + this.images.get(position).getCreatedTime())
                            .thumbnail(0.1f)
                            .into(holder.imageView);
                }
            } else {
                Glide.with(activity).load(this.images.get(position).getContent())
                        .into(holder.imageView);
            }

        }

        // Set on every bind so the listener carries this row's current position.
        holder.deleteButton.setOnClickListener(new DeleteImageClickListener(this, position));

        return convertView;
    }

    /**
     * Replaces the list but does not call notifyDataSetChanged.
     */
    public void loadImages() {
        PostImageService service = new PostImageService();
        this.images = service.findImages(this.sourceId, this.sourceType);
    }

    public int getImageCount() {
        return this.images.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public LinkedList<CacheRecord> getImages() {
        return this.images;
    }
}
