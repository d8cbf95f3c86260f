/*
 * Cursor-backed grid adapter over image rows. It exposes each row as a CacheRecord whose type
 * holds the image _ID, content holds the file path, and key holds "true" or "false" for whether
 * that path is in the caller's selected list. bindView builds that record for the cursor's row and
 * loads the path into the thumbnail with Glide. The selection mark is shown only for selected
 * images.
 */
package com.dortavel.module;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.dortavel.dao.image.CacheRecord;
import com.dortavel.dongdongbroker.R;

import java.util.List;

public class GalleryCursorAdapter extends CursorAdapter {

    private final LayoutInflater inflater;
    /**
     * The constructor stores the caller's list itself, so changes to it show up the next time a
     * row is bound.
     */
    private final List<String> selectedPaths;
    private final boolean limitCount;

    public GalleryCursorAdapter(Context ctx, Cursor c, List<String> paths, boolean limit) {
        super(ctx, c, 0);
        inflater = LayoutInflater.from(ctx);
        selectedPaths = paths;
        limitCount = limit;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        if (limitCount) {
            // With the limit on, 250 images give a count of 100, while 40 images stay 40.
            count = Math.min(100, count);
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return getImage(i);
    }

    public CacheRecord getImage(int i) {
        // CursorAdapter moves its cursor to row i here. A null result gives a record with only the
        // key set, to "false".
        Cursor cursor = (Cursor) super.getItem(i);
        CacheRecord record = new CacheRecord();
        if (cursor != null) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            record.setType(id);
            record.setContent(path);
            //key作为是否选中标记，下同
            record.setKey(selectedPaths.contains(path) ? "true" : "false");
        } else {
            record.setKey("false");
        }
        return record;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.listitem_gallery, parent, false);
        GalleryViewHolder holder = new GalleryViewHolder();
        holder.thumb = (ImageView) view.findViewById(R.id.imgv_item_thumb);
        holder.selectMark = (ImageView) view.findViewById(R.id.imgv_item_select);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getImage repositions the shared cursor to the row it already points at, so the values
        // read match this bind.
        CacheRecord item = getImage(cursor.getPosition());
        final GalleryViewHolder holder = (GalleryViewHolder) view.getTag();
        // Compares key as a string; anything other than "true" hides the mark.
        holder.selectMark.setVisibility(item.getKey().equals("true") ? View.VISIBLE : View.GONE);
        // The default picture shows while the image loads and stays if loading fails.
        com.bumptech.glide.Glide.with(view.getContext()).load(item.getContent())
                .error(R.drawable.ic_default_pic)
                .placeholder(R.drawable.ic_default_pic)
                .into(holder.thumb);

    }

    private final static class GalleryViewHolder {
        ImageView thumb;
        ImageView selectMark;
    }

}
