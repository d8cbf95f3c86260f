/*
 * Adapts a MediaStore image cursor into grid cells that show a thumbnail and a selection mark.
 * Each row is rebuilt from the cursor on every bind, and its selected state comes from matching
 * its path against the shared SelectFileActivity.selectedFiles list. Clicks go to a
 * SelectClickListener, which edits that list, refreshes this adapter and then calls the registered
 * SelectionListener.
 */
package com.dortavel.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dortavel.library.R;
import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.ui.SelectFileActivity;

public class ChildPicAdapter extends BaseAdapter {
    private Cursor cursor;
    private LayoutInflater inflater;
    /**
     * SelectClickListener calls this after every selection change it accepts, so it must be set
     * before any cell can be clicked.
     */
    SelectionListener listener = null;

    public static interface SelectionListener {
        public void onSelectionChanged();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    Context context = null;

    /**
     * The cursor is not copied, and its current position is moved by getEntity, so callers should
     * not depend on where it points after binding.
     */
    public ChildPicAdapter(Context context, Cursor cursor) {
        this.inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    /**
     * Creates a new entity on each call by moving the cursor to the position and reading one row;
     * nothing is cached, so changes made to a returned entity are not kept and the next call
     * rebuilds it from the cursor and the shared list.
     */
    public SelFileFolderEntity getEntity(int position) {
        SelFileFolderEntity img = new SelFileFolderEntity();
        cursor.moveToPosition(position);
        // The image _ID goes into bucketId here, not a bucket identifier.
        final int _id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
        final String _path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
        // Read from the same DATA column as the path, so thumbPath always equals ImageUrl and the
        // full file is what Glide loads.
        final String _thumbPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
        final long _size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
        final String _name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
        img.bucketId = _id;
        img.ImageUrl = _path;
        img.thumbPath = _thumbPath;
        img.FolderName = _name;
        img.size = _size;
        img.isSelected = false;
        // mark the entry as selected if it is already in the selection list
        for (int i = 0; i < SelectFileActivity.selectedFiles.size(); i++) {
            if (SelectFileActivity.selectedFiles.get(i).ImageUrl.equals(_path)) {
                img.isSelected = true;
                break;
            }
        }
        return img;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public ImageView picView;
        public RelativeLayout container;
        public ImageView selectIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The entity is fetched before the view is reused because the click listener created below
        // keeps a reference to it.
        final SelFileFolderEntity entity = getEntity(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.file_listitem_child_pic, null);
            holder = new ViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_Item);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.imgV_sel);
            holder.picView = (ImageView) convertView.findViewById(R.id.imgV_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new listener is attached on each bind because a recycled cell may now show a different
        // row.
        holder.container.setOnClickListener(new SelectClickListener(this, entity));
        if (entity.isSelected) {
            holder.selectIcon.setSelected(true);
        } else {
            holder.selectIcon.setSelected(false);
        }
        // thumbnail(0.1f) first shows a version at ten percent of the target size while the full
        // center-cropped load completes.
        Glide.with(context).load("file://" + entity.thumbPath).centerCrop().thumbnail(0.1f).into(holder.picView);
        return convertView;
    }
}
