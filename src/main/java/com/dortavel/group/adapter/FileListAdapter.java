/*
 * Each row's tick flips the file's own isSelected flag and keeps the static selectedFiles list in
 * step, so a choice outlives this adapter when another folder is shown. getView binds every row
 * afresh without a view holder, and setData swaps the list and redraws at once.
 */
package com.dortavel.group.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FolderEntity;
import com.dortavel.group.ui.GroupFileSelectFileActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The files of one folder in the group-file picker (GroupFileFileActivity): name, date, size and
 * a tick for the files in GroupFileSelectFileActivity.selectedFiles. Toggling a file sends
 * message 1 to the handler so the screen updates its selection bar.
 */
public class FileListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Not final, because setData replaces it; a null list shows no rows.
     */
    private List<FolderEntity> files;
    private final Handler handler;

    public FileListAdapter(Context context, List<FolderEntity> files, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.files = files;
        this.handler = handler;
    }

    public void setData(List<FolderEntity> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    /**
     * Selects or unselects the file at the position; the shared selection is matched by path.
     */
    public void toggle(int position) {
        FolderEntity file = files.get(position);
        file.isSelected = !file.isSelected;
        // Walks backwards so each removal doesn't shift the indices still to be visited. It drops
        // every entry with the same path, so duplicates are cleared as well.
        for (int i = GroupFileSelectFileActivity.selectedFiles.size() - 1; i >= 0; i--) {
            if (GroupFileSelectFileActivity.selectedFiles.get(i).ImageUrl.equals(file.ImageUrl)) {
                GroupFileSelectFileActivity.selectedFiles.remove(i);
            }
        }
        // Re-adds only when now selected, so selecting leaves exactly one entry for the path and
        // toggling twice leaves none.
        if (file.isSelected) {
            GroupFileSelectFileActivity.selectedFiles.add(file);
        }
        notifyDataSetChanged();
        handler.sendEmptyMessage(1);
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but their views are looked up again on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.file_listitem_file_list, parent, false);
        }
        FolderEntity file = files.get(position);
        ((TextView) convertView.findViewById(R.id.tv_filename)).setText(file.FolderName);
        ((TextView) convertView.findViewById(R.id.tv_createtime)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(file.fileEditDate)));
        ((TextView) convertView.findViewById(R.id.tv_filesize)).setText(file.fileSize);
        ImageView check = (ImageView) convertView.findViewById(R.id.imgv_checkstate);
        check.setSelected(file.isSelected);
        // A new listener is set on every bind, so a recycled row's tick toggles the position the
        // row now shows.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
            }
        });
        // The shared row layout has an arrow, which this list always hides.
        convertView.findViewById(R.id.imgv_arrows).setVisibility(View.GONE);
        return convertView;
    }
}
