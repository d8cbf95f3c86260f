/*
 * Lists a DownloadManager's tasks in a ListView and keeps the rows in step with their progress.
 * The constructor takes the manager's task list, calls removeAllTaskListeners and registers its
 * own TaskCallback, then starts or stops each task by its score. TaskCallback updates the matching
 * listed record and calls notifyDataSetChanged. getView redraws each row from its record: name,
 * size, a progress bar, and a button whose label and style follow the score and completion. A tap
 * on that button goes through DownloadingClickListener to the OnTaskClickListener passed in.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.file.FileSizeUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.download.DownloadListener;
import com.dortavel.util.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class GroupFileDownloadingAdapter extends BaseAdapter {

    private final String tag = "GroupFileDownloadingAdapter";
    private LayoutInflater inflater;
    private Context context;

    /**
     * Package-private so DownloadingClickListener can read it when the button is tapped.
     */
    OnTaskClickListener clickListener;

    /**
     * Replaced by the manager's list in the constructor. TaskCallback finds records in this list
     * by rank, and getCount reads its size, so it must not be null.
     */
    public List<ArticleRecord> tasks = new ArrayList<>();
    public TaskCallback taskListener;

    public GroupFileDownloadingAdapter(Context context, DownloadManager downloadManager, OnTaskClickListener clickListener) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        tasks = downloadManager.getAllTasks();
        downloadManager.removeAllTaskListeners();
        this.taskListener = new TaskCallback();
        if (this.taskListener != null) {
            downloadManager.setAllTaskListener(this.taskListener);
        }
        this.clickListener = clickListener;

        // Restores each task's recorded state: score 1 calls startTask and score 2 calls stopTask,
        // both keyed by the rank as a string, and any other score is left alone. For example, a
        // task with rank 7 and score 2 leads to stopTask("7").
        if (this.tasks != null && this.tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).getScore() == 1) {
                    downloadManager.startTask(String.valueOf(tasks.get(i).getRank()), false);
                    LogUtils.logError(tag, "状态" + tasks.get(i).getScore());
                } else if (tasks.get(i).getScore() == 2) {
                    downloadManager.stopTask(String.valueOf(tasks.get(i).getRank()));
                    LogUtils.logError(tag, "状态" + tasks.get(i).getScore());
                }
            }
        }

    }

    public void setTasks(List<ArticleRecord> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    public List<ArticleRecord> getTasks() {
        return tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return getTask(position);
    }

    public ArticleRecord getTask(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the task.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleRecord task = tasks.get(position);
        ViewHolder viewHolder = null;
        // A row is inflated only when none is offered for reuse. Its holder rides on the tag, so
        // reused rows skip the view lookups.
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the row layout's root element are
            // not applied.
            convertView = inflater.inflate(R.layout.listitem_groupfile_downloading, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvFileName.setText(task.getSummary());
        // The info line is the cover text followed by the formatted last-visit value, which also
        // serves as the progress bar maximum.
        viewHolder.tvFileInfo.setText(task.getCover() + " " + FileSizeUtils.formatSize(task.getLastVisit()));
        // Both longs are cast to int, and the bar shows view count out of last visit; for example,
        // 300 of 1200 fills a quarter.
        viewHolder.pgbSchedule.setMax((int) task.getLastVisit());
        viewHolder.pgbSchedule.setProgress((int) task.getViewCount());
        // Score 1 gets the 暂停 label and score 2 gets 继续, each with its own text colour and
        // background, while both use the same progress drawable. Any other score leaves the
        // button's text and style as they are.
        switch (task.getScore()) {
            case 1:

                viewHolder.tvStart.setText("暂停");
                viewHolder.tvStart.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_2));
                viewHolder.tvStart.setBackgroundResource(R.drawable.bg_btn_see);
                viewHolder.pgbSchedule.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bg_progressbar_start_or_pause));
                break;
            case 2:

                viewHolder.tvStart.setText("继续");
                viewHolder.tvStart.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_1));
                viewHolder.tvStart.setBackgroundResource(R.drawable.bg_btn_start_or_pause);
                viewHolder.pgbSchedule.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bg_progressbar_start_or_pause));
                break;
            default:
                break;
        }
        // Completion overrides the score styling: once view count reaches last visit, the button
        // reads 查看 and the bar turns INVISIBLE, which keeps the row height. For example, 1200 of
        // 1200 counts as done, and so does 0 of 0. Every other row makes the bar visible again,
        // which a recycled row needs.
        if (task.getViewCount() >= task.getLastVisit()) {
            viewHolder.tvStart.setText("查看");
            viewHolder.tvStart.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_2));
            viewHolder.tvStart.setBackgroundResource(R.drawable.bg_btn_see);
            viewHolder.pgbSchedule.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.pgbSchedule.setVisibility(View.VISIBLE);
        }
        // A fresh listener on each call keeps the tap tied to this position's task, even when the
        // row view is recycled.
        viewHolder.tvStart.setOnClickListener(new DownloadingClickListener(this, task));

        setFileIcon(task.getSummary(), viewHolder.ivFileImg);


        return convertView;
    }

    /**
     * Receives the manager's task events. The handlers that touch the list match the event's
     * record against tasks by rank, not by object identity, and stop at the first match.
     */
    public class TaskCallback implements DownloadListener {

        TaskCallback() {
        }

        @Override
        public void onTaskStart(ArticleRecord task) {
            LogUtils.logError(tag, "onStart");
        }

        @Override
        public void onTaskStateChanged(ArticleRecord task, boolean preempted) {
            LogUtils.logError(tag, " ：" + task.getViewCount() + ":" + task.getLastVisit());
            // Copies view count and last visit from the event's record into the listed record with
            // the same rank, then redraws. An event whose rank is not in the list changes nothing.
            for (ArticleRecord item : tasks) {
                if (item.getRank() == task.getRank()) {
                    item.setViewCount(task.getViewCount());
                    item.setLastVisit(task.getLastVisit());
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onTaskError(ArticleRecord task, boolean preempted) {
            LogUtils.logError(tag, "onStop");
        }

        @Override
        public void onTaskFinish(ArticleRecord task) {
            // Finish and progress events only redraw, and only when the task's rank is in the
            // list. No fields are copied here, so the row shows whatever values the listed record
            // already holds.
            for (ArticleRecord item : tasks) {
                if (item.getRank() == task.getRank()) {
                    notifyDataSetChanged();
                    break;
                }
            }

            LogUtils.logError(tag, "onError");
        }

        @Override
        public void onTaskProgress(ArticleRecord task) {
            for (ArticleRecord item : tasks) {
                if (item.getRank() == task.getRank()) {
                    notifyDataSetChanged();
                    break;
                }
            }
            LogUtils.logError(tag, "onSuccess");
        }


    }


    /**
     * Holds the row views filled by ButterKnife.bind, so getView reaches them without searching
     * the layout again.
     */
    class ViewHolder {
        @BindView(R.id.iv_file_img)
        ImageView ivFileImg;
        @BindView(R.id.tv_file_name)
        TextView tvFileName;
        @BindView(R.id.tv_file_info)
        TextView tvFileInfo;
        @BindView(R.id.tv_start)
        TextView tvStart;
        @BindView(R.id.pgb_schedule)
        ProgressBar pgbSchedule;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnTaskClickListener {
        void onTaskClick(ArticleRecord task);
    }

    /**
     * Picks the row icon from the file type of the name across seven types. A type not matched
     * here leaves the image that is already set.
     */
    private static void setFileIcon(String fileName, ImageView fileIcon) {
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
