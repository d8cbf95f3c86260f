/*
 * Binds each row through a view holder cached in the row's tag, and labels an upload 我 when its
 * uploader matches the id given at construction. The progress shown comes from the entity's state,
 * totalSize and compeleteSize. New progress therefore appears only when the owner updates those
 * fields and redraws. setData swaps the list without notifying, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.dortavel.group.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.group.entity.GroupFileDownLoadInfoEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The files of a group (GroupFileDownloadActivity): name, size, uploader, date and the download
 * progress of the row. The row's menu button sends message 1 (CreatorUserId, FileId, info) to the
 * handler, which opens the file menu.
 */
public class GroupFileAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<GroupFileDownLoadInfoEntity> files;
    /**
     * Compared with each file's UserId to tell the viewer's own uploads apart.
     */
    private final int userId;
    private final Handler handler;

    public GroupFileAdapter(Context context, List<GroupFileDownLoadInfoEntity> files, int userId, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.files = files;
        this.userId = userId;
        this.handler = handler;
    }

    public void setData(List<GroupFileDownLoadInfoEntity> files) {
        this.files = files;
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

    /**
     * Caches a row's views so findViewById runs only when the row is first inflated.
     */
    public static class ViewHolder {
        public TextView fileName;
        public TextView fileInfo;
        public TextView fileFrom;
        public TextView fileDate;
        public ImageView menu;
        public LinearLayout progressLayout;
        public ProgressBar progressBar;
        public TextView progressText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_groupfile, parent, false);
            holder = new ViewHolder();
            holder.fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.fileInfo = (TextView) convertView.findViewById(R.id.tv_file_info);
            holder.fileFrom = (TextView) convertView.findViewById(R.id.tv_file_from);
            holder.fileDate = (TextView) convertView.findViewById(R.id.tv_file_date);
            holder.menu = (ImageView) convertView.findViewById(R.id.iv_file_menu);
            holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.llyt_progress);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_progress);
            holder.progressText = (TextView) convertView.findViewById(R.id.tv_progress);
            // Stored in the tag so a recycled row picks up its holder in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupFileDownLoadInfoEntity info = files.get(position);
        holder.fileName.setText(info.FileName);
        holder.fileInfo.setText(StringUtils.formatFileSize(info.FileSize));
        holder.fileFrom.setText(info.UserId == userId ? "我" : info.UserName);
        // UploadTime is read as epoch milliseconds and shown in the device's time zone.
        holder.fileDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(info.UploadTime)));
        // States 1 (downloading) and 2 (paused) show the progress; the others hide it.
        if (info.state == 1 || info.state == 2) {
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // Max and progress use the same units, so the bar fills in proportion to compeleteSize
            // over totalSize.
            holder.progressBar.setMax((int) info.totalSize);
            holder.progressBar.setProgress((int) info.compeleteSize);
            holder.progressText.setVisibility(View.VISIBLE);
            // The percentage is truncated. For example, 512 of 2048 bytes shows 25%, and 2047 of
            // 2048 shows 99% rather than 100%. A totalSize of 0 shows blank text instead of
            // dividing by zero.
            holder.progressText.setText(info.totalSize > 0
                    ? (int) ((double) info.compeleteSize / (double) info.totalSize * 100) + "%" : "");
        } else {
            // Recycled rows must be reset here, or a row reused from a downloading file would keep
            // showing its bar.
            holder.progressLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        // The listener captures this row's info. A new one is set on each bind, so a recycled row
        // always refers to its current file.
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the uploader and file ids as ints plus the whole entity. putSerializable
                // needs the entity to be Serializable.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("CreatorUserId", info.UserId);
                bundle.putInt("FileId", info.FileId);
                bundle.putSerializable("info", info);
                message.what = 1;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
        return convertView;
    }
}
