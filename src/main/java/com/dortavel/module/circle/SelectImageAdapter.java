/*
 * Grid adapter for the images picked for a post, with an extra add cell while fewer than maxCount
 * images exist. Images live in the database through PostImageService keyed by categoryId: the
 * overridden notifyDataSetChanged reloads them before redrawing, while notifyWithoutReload only
 * redraws after SelectImageDeleteListener has removed a record from both the database and the
 * list. Each image cell has a delete button tagged with its position and a description view shown
 * only when the record has a link.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.dongdongbroker.R;

import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends BaseAdapter {
    private final Context context;
    private final int categoryId;
    /**
     * Package-visible so the delete listener can remove entries; filled only by
     * notifyDataSetChanged.
     */
    final List<SettingRecord> images;
    private final int maxCount;

    public SelectImageAdapter(Context context, int categoryId, int maxCount) {
        this.context = context;
        this.categoryId = categoryId;
        this.maxCount = maxCount;
        images = new ArrayList<SettingRecord>();
    }

    @Override
    public int getCount() {
        // No add cell while the list is empty, so the grid shows nothing until images are loaded.
        // Example: maxCount 9 gives 4 cells for 3 images and 9 cells for 9 images.
        if (images.size() == 0)
            return 0;

        // one extra cell for adding a picture while below the limit
        int count = images.size();
        if (count < maxCount)
            count++;
        return count;
    }

    @Override
    public Object getItem(int i) {
        return getImage(i);
    }

    /**
     * Returns null for any index at or past the image count, such as the add cell.
     */
    public SettingRecord getImage(int i) {
        if (i < images.size())
            return images.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private LayoutInflater inflater;
    private int itemSize;

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());

        // Computed once: screen width minus three 20dp margins, split into three columns. Example:
        // 1080 px at density 3 gives margin 60, 1080 - 180 = 900, so 300 px per cell.
        if (itemSize == 0) {
            DisplayMetrics dm = parent.getContext().getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            float margin = 20 * dm.density;
            itemSize = Math.round(w - margin * 3) / 3;
        }

        SelectImageViewHolder holder;
        // The holder tags its own item view, so recycled views are read back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_post_comment_select_img, parent, false);
            holder = new SelectImageViewHolder(view);

            view = holder.itemView;
        } else {
            holder = (SelectImageViewHolder) view.getTag();
        }
        ImageButton imgbtnDelete = holder.deleteButton;
        ImageView imgvImg = holder.imageView;

        // Square cells: height and width are both set to itemSize on every bind.
        ViewGroup.LayoutParams params = imgvImg.getLayoutParams();
        params.height = params.width = itemSize;
        imgvImg.setLayoutParams(params);

        // The position tag tells the shared delete listener which image to remove.
        imgbtnDelete.setTag(i);
        imgbtnDelete.setOnClickListener(deleteListener);

        // Real images show the delete button and, with a link, the description; the add cell hides
        // both and shows the add drawable.
        if (i < images.size()) {
            holder.descView
                    .setVisibility(StringUtils.isBlank(getImage(i).getLink()) ? View.GONE : View.VISIBLE);
            imgbtnDelete.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(parent.getContext())
                    .load(getImage(i).getValue())
                    .into(imgvImg);
        } else {
            imgbtnDelete.setVisibility(View.GONE);
            holder.descView.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(parent.getContext())
                    .load(Integer.valueOf(R.drawable.ic_add_pic))
                    .into(imgvImg);
        }

        return view;
    }

    /**
     * Every call reloads all records for categoryId from PostImageService before redrawing; a null
     * result leaves the list empty.
     */
    @Override
    public void notifyDataSetChanged() {
        List<SettingRecord> records = new PostImageService().findByPostId(categoryId);

        images.clear();
        if (records != null) {
            images.addAll(records);
        }

        super.notifyDataSetChanged();
    }

    // refreshes the views without reloading the images from the database
    void notifyWithoutReload() {
        super.notifyDataSetChanged();
    }

    /**
     * Returns a copy so callers cannot change the adapter's list.
     */
    public List<SettingRecord> getImages() {
        return new ArrayList<SettingRecord>(images);
    }

    public int getImageCount() {
        return images.size();
    }

    private View.OnClickListener deleteListener = new SelectImageDeleteListener(this);

    private static final class SelectImageViewHolder {
        View itemView;
        ImageView imageView;
        ImageButton deleteButton;
        TextView descView;

        SelectImageViewHolder(View itemView) {
            setItemView(itemView);

            this.imageView = (ImageView) itemView.findViewById(R.id.imgv_img);
            this.deleteButton = (ImageButton) itemView.findViewById(R.id.imgbtn_delete);
            this.descView = (TextView) itemView.findViewById(R.id.tv_img_desc);
        }

        /**
         * Tagging the view with its holder here is what getView relies on for recycled views.
         */
        private void setItemView(View view) {
            itemView = view;
            itemView.setTag(this);
        }
    }
}
