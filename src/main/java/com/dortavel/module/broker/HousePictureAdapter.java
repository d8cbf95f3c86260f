/*
 * Feeds a grid of house pictures sized to the screen, with a trailing add-picture cell while fewer
 * pictures than the cap are held. Each picture cell gets a delete handler bound to its entity and
 * a preview handler bound to its position. Both report through OnPictureActionListener, which the
 * handlers read only at click time, so it may be set after the grid is built. Thumbnails load with
 * Glide from a web address when one is present, otherwise from a local file path.
 */
package com.dortavel.module.broker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.housesource.SourceImageListEntity;

import java.util.List;

public class HousePictureAdapter extends BaseAdapter {

    private List<SourceImageListEntity> images;
    /**
     * These three hold the views of the row most recently built by getView, since each call
     * overwrites them.
     */
    public ImageView deleteButton;
    public ImageView picture;
    public RelativeLayout container;
    private LayoutInflater inflater;
    OnPictureActionListener listener;
    private int itemSize = 0;
    private int maxCount = 9;

    public interface OnPictureActionListener {

        void onDeletePicture(SourceImageListEntity entity);

        void onPreView(int position);
    }

    /**
     * The context must be an Activity, because its window manager supplies the display metrics.
     */
    public HousePictureAdapter(Context context, List<SourceImageListEntity> list, int maxSize) {
        inflater = LayoutInflater.from(context);
        images = list;
        maxCount = maxSize;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Landscape uses the screen height less 30 dp, portrait the width less 60 dp, and each
        // cell is a quarter of the result: with a 1080 px width and dip2px returning 180, itemSize
        // is 900 and cells are 225 px square.
        if (context.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.logWarning("info", "landscape");
            itemSize = displayMetrics.heightPixels;
            itemSize -= DensityUtil.dip2px(context, 30);
        } else {
            itemSize = displayMetrics.widthPixels;
            itemSize -= DensityUtil.dip2px(context, 60);
        }
    }

    public void setImages(List<SourceImageListEntity> list) {
        images = list;
        notifyDataSetChanged();
    }

    public List<SourceImageListEntity> getImages() {
        return images;
    }

    @Override
    public int getCount() {
        // With a cap of 9 and 3 pictures the count is 4, and position 3 is the add cell; at 9
        // pictures no add cell is shown.
        if (images.size() < maxCount) {
            return images.size() + 1;
        }

        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Valid only below getImageCount; the add cell has no entity, so getItem on its position
     * fails.
     */
    public SourceImageListEntity getEntry(int position) {
        return images.get(position);
    }

    public int getImageCount() {
        return images.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.listitem_house_pic, null);

        deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
        picture = (ImageView) view.findViewById(R.id.iv_house_pic);
        container = (RelativeLayout) view.findViewById(R.id.rlyt_img);
        container.setLayoutParams(new AbsListView.LayoutParams(itemSize / 4, itemSize / 4));

        // Same test as getCount: while under the cap, only the last position is the add cell, and
        // it gets no click handlers here.
        if (images.size() < maxCount && position == getCount() - 1) {
            picture.setImageResource(R.drawable.ic_add_pic);
            deleteButton.setVisibility(View.GONE);
        } else {
            final SourceImageListEntity entry = images.get(position);

            deleteButton.setOnClickListener(new DeletePictureClickListener(this, entry));
            picture.setOnClickListener(new PreviewPictureClickListener(this, position));

            // 有网络路径用网络路径做预览图
            if (entry.getThumbUrl() != null && (entry.getThumbUrl().contains("http://") || entry.getThumbUrl().contains("https://"))) {
                Glide.with(view.getContext())
                        .load(entry.getThumbUrl())
                        .placeholder(R.drawable.bg_img_default)
                        .error(R.drawable.bg_img_default)
                        .into(picture);
            } else {
                Glide.with(view.getContext())
                        .load("file://" + entry.getImageThumbPath())
                        .placeholder(R.drawable.bg_img_default)
                        .error(R.drawable.bg_img_default)
                        .into(picture);
            }
        }

        return view;
    }

    public void setListener(OnPictureActionListener listener) {
        this.listener = listener;
    }

}
