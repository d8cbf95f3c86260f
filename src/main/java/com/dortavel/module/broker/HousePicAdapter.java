/*
 * Supplies an AdapterView with square picture cells for a listing's images, followed by one
 * add-picture cell while fewer than maxCount pictures exist. getView builds each cell and loads
 * its thumbnail with Glide from a remote URL or a local file. It also attaches
 * DefaultPicClickListener, DeletePicClickListener and PreviewClickListener, which read the
 * package-private listener field when tapped and forward to PicActionListener. The cell size is
 * fixed once, in the constructor, from the screen metrics.
 */
package com.dortavel.module.broker;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.housesource.SourceImageListEntity;

import java.util.List;

public class HousePicAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SourceImageListEntity> pictures;
    /**
     * Base length in pixels computed in the constructor; each cell is a square a quarter of this
     * long.
     */
    private int itemSize = 0;
    private boolean editable;
    PicActionListener listener;
    /**
     * These view fields are reassigned by every getView call, so they always refer to the cell
     * built most recently.
     */
    public Button selectButton;
    /**
     * The value 9 is replaced by the constructor argument.
     */
    private int maxCount = 9;
    public Button deleteButton;
    public ImageView picView;
    public RelativeLayout imageLayout;
    public LinearLayout previewLayout;

    @Override
    public Object getItem(int i) {
        // Valid only for positions below getPictureCount; the trailing add cell has no entity, and
        // asking for it throws.
        return getPicture(i);
    }

    public void setPictures(List<SourceImageListEntity> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    /**
     * The context must be an Activity, because it is cast to one to read the display metrics; any
     * other context throws ClassCastException.
     */
    public HousePicAdapter(Context context, List<SourceImageListEntity> pictures, int maxCount, boolean editable) {
        this.inflater = LayoutInflater.from(context);
        this.pictures = pictures;
        this.maxCount = maxCount;
        this.editable = editable;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Landscape uses the screen height
        // minus 30dp, and portrait uses the width minus 60dp. For example, a 1080 px wide portrait
        // screen where 60dp converts to 180 px gives 900, which makes 225 px cells.
        if (context.getApplicationContext().getResources().getConfiguration().orientation == 2) {
            LogUtils.logWarning("info","landscape");
            itemSize = dm.heightPixels;
            itemSize -= DensityUtil.dp2px(context, 30.0F);
        } else {
            itemSize = dm.widthPixels;
            itemSize -= DensityUtil.dp2px(context, 60.0F);
        }
    }

    @Override
    public int getCount() {
        // Adds one slot for the add cell while below the limit. With maxCount 9, five pictures
        // give 6 cells, and nine give 9 with no add cell. pictures must be non-null.
        if (pictures.size() < maxCount)
            return pictures.size() + 1;
        else
            return pictures.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public SourceImageListEntity getPicture(int position) {
        return pictures.get(position);
    }

    public int getPictureCount() {
        return pictures.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored. The null parent means
        // the layout params are supplied below.
        convertView = inflater.inflate(R.layout.listitem_house_select_pic, null);
        selectButton = (Button) convertView.findViewById(R.id.btn_sel);//是否默认图片
        deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
        picView = (ImageView) convertView.findViewById(R.id.iv_house_pic);//图片View
        imageLayout = (RelativeLayout) convertView.findViewById(R.id.rlyt_img);
        previewLayout = (LinearLayout) convertView.findViewById(R.id.llyt_preview);//预览图片容器
        // Fixes the image area to a square of itemSize/4 on both sides.
        imageLayout.setLayoutParams(new AbsListView.LayoutParams(itemSize / 4, itemSize / 4));
        // Only the last position, and only while below maxCount, becomes the add cell, with every
        // control hidden.
        if (pictures.size() < maxCount && position == getCount() - 1) {
            picView.setImageResource(R.drawable.ic_add_pic);
            deleteButton.setVisibility(View.GONE);
            selectButton.setVisibility(View.GONE);
            previewLayout.setVisibility(View.GONE);
        } else {
            final SourceImageListEntity entity = pictures.get(position);
            if (entity.getIsDefault() == 1)
                selectButton.setSelected(true);
            else
                selectButton.setSelected(false);
            if (editable) {
                deleteButton.setVisibility(View.VISIBLE);
                selectButton.setVisibility(View.VISIBLE);
                previewLayout.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.GONE);
                previewLayout.setVisibility(View.GONE);
            }
            // Handlers are attached even when editing is off; the buttons are then hidden, so they
            // cannot be tapped.
            selectButton.setOnClickListener(new DefaultPicClickListener(this,position));
            deleteButton.setOnClickListener(new DeletePicClickListener(this,entity));
            previewLayout.setOnClickListener(new PreviewClickListener(this,position));
            if (entity.getThumbUrl() != null && (entity.getThumbUrl().contains("http://") || entity.getThumbUrl().contains("https://"))) {
                com.bumptech.glide.Glide.with(convertView.getContext())
                        .load(entity.getThumbUrl())
                        .placeholder(R.drawable.bg_img_default)
                        .error(R.drawable.bg_img_default)
                        .into(picView);
            } else {
                com.bumptech.glide.Glide.with(convertView.getContext())
                        .load("file://" + entity.getImageThumbPath())
                        .placeholder(R.drawable.bg_img_default)
                        .error(R.drawable.bg_img_default)
                        .into(picView);
            }
        }
        return convertView;
    }

    public void setListener(PicActionListener listener) {
        this.listener = listener;
    }

    public interface PicActionListener {
        void onSelDefaultPicture(int index);

        void onDeletePicture(SourceImageListEntity entity);

        void onPreView(int index);
    }
}
