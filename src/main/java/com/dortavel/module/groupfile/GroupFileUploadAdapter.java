/*
 * Lists upload tasks in a ListView, one row per ArticleRecord. Each row shows the name, done and
 * total byte sizes, a transfer rate, a progress bar, and a button whose label, colours and
 * visibility of the rate follow the task's score. The list comes from the caller and is swapped
 * with setTasks; the adapter registers no progress listener, so rows change only when the owner
 * calls setTasks or notifies the adapter. A tap on the button goes through UploadClickListener to
 * the OnUploadClickListener passed in.
 */
package com.dortavel.module.groupfile;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.dongdongbroker.R;

import java.util.List;

public class GroupFileUploadAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference from the constructor or setTasks; it must not be null, as getCount reads
     * its size.
     */
    private List<ArticleRecord> tasks;

    /**
     * Package-private so UploadClickListener can reach it at tap time.
     */
    OnUploadClickListener clickListener;

    public GroupFileUploadAdapter(Context context, List<ArticleRecord> tasks, OnUploadClickListener clickListener) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tasks = tasks;
        this.clickListener = clickListener;
    }

    public void setTasks(List<ArticleRecord> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleRecord task = tasks.get(position);
        UploadViewHolder viewHolder = null;
        // The six views are looked up only when a row is first inflated; the holder rides on the
        // tag so reused rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_groupfile_upload, null);
            viewHolder = new UploadViewHolder();
            viewHolder.fileIcon = (ImageView) convertView.findViewById(R.id.iv_file_img);
            viewHolder.fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            viewHolder.startButton = (TextView) convertView.findViewById(R.id.tv_start);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pgb_schedule);
            viewHolder.fileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
            viewHolder.fileSpeed = (TextView) convertView.findViewById(R.id.tv_file_speed);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UploadViewHolder) convertView.getTag();
        }

        viewHolder.fileName.setText(task.getSummary());
        // Shows view count over last visit, both formatted as byte sizes.
        viewHolder.fileSize.setText(StringUtils.formatBytes(task.getViewCount()) + "/" + StringUtils.formatBytes(task.getLastVisit()));

        // Milliseconds since the publish time, made positive so a publish time ahead of the clock
        // still yields a positive span.
        double timeTick = System.currentTimeMillis() - task.getPublishTime();
        if (timeTick < 0) {
            timeTick = -timeTick;
        }
        // With network type 0 the rate is blanked. Otherwise the rate is expire time divided by
        // elapsed seconds; for example, 5,000,000 over 10,000 ms gives 500,000 per second before
        // formatting.
        if (NetworkUtil.getNetworkType(context) == 0) {
            viewHolder.fileSpeed.setText("");
        } else {
            viewHolder.fileSpeed.setText(StringUtils.formatBytes((long) (task.getExpireTime() / (timeTick / 1000))) + "/S");
        }

        // The bar uses the same last-visit and view-count values as the size text, cast to int.
        viewHolder.progressBar.setMax((int) task.getLastVisit());
        viewHolder.progressBar.setProgress((int) task.getViewCount());

        // The rate is shown only for score 1; the other listed scores hide it with GONE, which
        // frees its space. The progress drawable is set only for scores 1 and 2, and an unlisted
        // score leaves the row's styling untouched.
        switch (task.getScore()) {

            case -1: // 校验文件
                viewHolder.startButton.setText("校验");
                viewHolder.startButton.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_2));
                viewHolder.startButton.setBackgroundResource(R.drawable.bg_btn_see);
                viewHolder.fileSpeed.setVisibility(View.GONE);
                break;

            case 1:   // 正常
                viewHolder.startButton.setText("暂停");
                viewHolder.startButton.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_2));
                viewHolder.startButton.setBackgroundResource(R.drawable.bg_btn_see);
                viewHolder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bg_progressbar_start_or_pause));
                viewHolder.fileSpeed.setVisibility(View.VISIBLE);
                break;
            case 2:   // 暂停
                viewHolder.startButton.setText("继续");
                viewHolder.startButton.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_1));
                viewHolder.startButton.setBackgroundResource(R.drawable.bg_btn_start_or_pause);
                viewHolder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bg_progressbar_start_or_pause));
                viewHolder.fileSpeed.setVisibility(View.GONE);
                break;
            case 3:   // 等待
                viewHolder.startButton.setText("等待");
                viewHolder.startButton.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_2));
                viewHolder.startButton.setBackgroundResource(R.drawable.bg_btn_see);
                viewHolder.fileSpeed.setVisibility(View.GONE);
                break;
            case 4:   // 错误
                viewHolder.startButton.setText("重试");
                viewHolder.startButton.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_1));
                viewHolder.startButton.setBackgroundResource(R.drawable.bg_btn_start_or_pause);
                viewHolder.fileSpeed.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // A fresh listener on every call binds the button to this position's task, so recycled
        // rows report the right task.
        viewHolder.startButton.setOnClickListener(new UploadClickListener(this, task));

        setFileIcon(task.getSummary(), viewHolder.fileIcon);

        return convertView;

    }


    private class UploadViewHolder {
        ImageView fileIcon;
        TextView fileName;
        TextView startButton;
        ProgressBar progressBar;
        TextView fileSize;
        TextView fileSpeed;

    }

    public interface OnUploadClickListener {
        void onTaskClick(ArticleRecord task);
    }

    /**
     * Same type-to-icon mapping as in GroupFileDownloadingAdapter; a type not matched here leaves
     * the current image in place.
     */
    private void setFileIcon(String fileName, ImageView fileIcon) {
        FileUtils.FileType fileType = FileUtils.getFileType(fileName);
        if (fileType == FileUtils.FileType.EXCEL) {
            fileIcon.setImageResource(R.drawable.ic_file_file_excel);
        } else if (fileType == FileUtils.FileType.JPG) {
            fileIcon.setImageResource(R.drawable.ic_file_file_jpg);
        } else if (fileType == FileUtils.FileType.MP4) {
            fileIcon.setImageResource(R.drawable.ic_file_file_mp4);
        } else if (fileType == FileUtils.FileType.PDF) {
            fileIcon.setImageResource(R.drawable.ic_file_file_pdf);
        } else if (fileType == FileUtils.FileType.PPT) {
            fileIcon.setImageResource(R.drawable.ic_file_file_ppt);
        } else if (fileType == FileUtils.FileType.WORD) {
            fileIcon.setImageResource(R.drawable.ic_file_file_word);
        } else if (fileType == FileUtils.FileType.OTHER) {
            fileIcon.setImageResource(R.drawable.ic_file_file_other);
        }
    }
}
