/*
 * Reads each picture on demand by moving the shared cursor, so the adapter keeps no copy of the
 * rows and its count follows the cursor. Selection lives only in the static selectedFiles list,
 * looked up by path on each bind and each click. getPicture builds a fresh entity every time, so
 * the entity carries no lasting selection. On a click the select listener runs first, then what=1
 * goes to the handler.
 */
package com.dortavel.group.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FolderEntity;
import com.dortavel.group.ui.GroupFileSelectFileActivity;

import java.io.File;

/**
 * The pictures of one album in the group-file picker (GroupFilePictureActivity), read straight
 * from the cursor (columns _ID, DATA, DATA, SIZE, DISPLAY_NAME). Tapping a picture adds it to or
 * removes it from GroupFileSelectFileActivity.selectedFiles (matched by path) and tells the
 * select listener.
 */
public class PictureGridAdapter extends BaseAdapter {

    public interface OnSelectListener {
        void onSelect();
    }

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Supplied by the caller and never closed here. Columns are read by index, so the query's
     * column order must match.
     */
    private final Cursor cursor;
    private final Handler handler;
    private OnSelectListener selectListener;

    public PictureGridAdapter(Context context, Cursor cursor, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.handler = handler;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        return getPicture(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The picture at the position as a picker entry: path, display name and size.
     */
    public FolderEntity getPicture(int position) {
        // The position must be below getCount(). Column 1 gives the path, 3 the size in bytes and
        // 4 the display name.
        cursor.moveToPosition(position);
        FolderEntity picture = new FolderEntity();
        picture.ImageUrl = cursor.getString(1);
        picture.size = cursor.getLong(3);
        picture.fileSize = StringUtils.formatFileSize(picture.size);
        picture.FolderName = cursor.getString(4);
        // Dated from the file on disk; lastModified gives 0 when the file doesn't exist.
        picture.fileEditDate = new File(picture.ImageUrl).lastModified();
        return picture;
    }

    /**
     * Linear scan by path that returns the first match's index, or -1 when the path isn't
     * selected.
     */
    private static int indexOf(String path) {
        for (int i = 0; i < GroupFileSelectFileActivity.selectedFiles.size(); i++) {
            if (GroupFileSelectFileActivity.selectedFiles.get(i).ImageUrl.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the XML root are not applied.
            convertView = inflater.inflate(R.layout.file_listitem_child_pic, null);
        }
        final FolderEntity picture = getPicture(position);
        // Glide loads the file asynchronously into the recycled image view and replaces any
        // earlier request on that view.
        Glide.with(context).load(new File(picture.ImageUrl)).into((ImageView) convertView.findViewById(R.id.imgV_pic));
        final ImageView selectIcon = (ImageView) convertView.findViewById(R.id.imgV_sel);
        selectIcon.setSelected(indexOf(picture.ImageUrl) >= 0);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the path up again at click time, since the selection may have changed
                // after the bind.
                int index = indexOf(picture.ImageUrl);
                if (index >= 0) {
                    GroupFileSelectFileActivity.selectedFiles.remove(index);
                } else {
                    picture.isSelected = true;
                    GroupFileSelectFileActivity.selectedFiles.add(picture);
                }
                // A negative index means the picture was just added, so the icon turns on. An
                // index such as 2 means it was just removed, so the icon turns off.
                selectIcon.setSelected(index < 0);
                if (selectListener != null) {
                    selectListener.onSelect();
                }
                handler.sendEmptyMessage(1);
            }
        });
        return convertView;
    }
}
