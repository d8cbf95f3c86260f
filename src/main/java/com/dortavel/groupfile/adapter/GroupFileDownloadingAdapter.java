/*
 * Lists DownloadTask entries in a ListView, with a progress bar and one action button per row. The
 * constructor takes the task list from the DownloadManager, calls init on the manager, registers
 * an inner TaskListener, and then tells the manager to start every task whose status is 1 and
 * pause every task whose status is 2. The listener copies progress into the matching list entry
 * and redraws the list. Button taps go to OnTaskActionListener, which decides what to do with the
 * task.
 */
package com.dortavel.groupfile.adapter;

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

import com.dortavel.common.util.Logger;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.util.file.ReadableSizeFormatter;
import com.dortavel.dao.model.download.DownloadTask;
import com.dortavel.dongdongbroker.R;
import com.dortavel.groupfile.download.DownloadListener2;
import com.dortavel.groupfile.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class GroupFileDownloadingAdapter extends BaseAdapter {

    private final String tag = "GroupFileDownloadingAdapter";

    /**
     * Replaced in the constructor by whatever getTasks returns. If that is null, getCount throws.
     */
    public List<DownloadTask> tasks = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnTaskActionListener taskClickListener;
    public TaskListener taskListener;

    public GroupFileDownloadingAdapter(Context context, DownloadManager downloadManager, OnTaskActionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        tasks = downloadManager.getTasks();
        DownloadManager manager = downloadManager;
        manager.init();
        taskListener = new TaskListener();
        if (taskListener != null) {
            manager.addListener(taskListener);
        }
        taskClickListener = listener;

        // Restore the manager's state for tasks that were started (1) or paused (2)
        if (tasks != null && tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).getStatus() == 1) {
                    // The manager is addressed by the task id converted to a String.
                    manager.startTask(String.valueOf(tasks.get(i).getId()), false);
                    Logger.log(tag, "状态" + tasks.get(i).getStatus());
                } else if (tasks.get(i).getStatus() == 2) {
                    manager.pauseTask(String.valueOf(tasks.get(i).getId()));
                    Logger.log(tag, "状态" + tasks.get(i).getStatus());
                }
            }
        }
    }

    public void setTasks(List<DownloadTask> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    public List<DownloadTask> getTasks() {
        return this.tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return getTask(position);
    }

    public DownloadTask getTask(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        final DownloadTask task = tasks.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_groupfile_downloading, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvFileName.setText(task.getFileName());
        holder.tvFileInfo.setText(task.getDescription() + " " + ReadableSizeFormatter.format(task.getTotalSize()));
        // ProgressBar takes int values, so both long sizes are narrowed the same way. Sizes above
        // Integer.MAX_VALUE wrap around.
        holder.pgbSchedule.setMax((int) task.getTotalSize());
        holder.pgbSchedule.setProgress((int) task.getDownloadedSize());

        // Status 1 shows the pause label and status 2 shows the continue label. Any other status
        // leaves the button text and colours as the recycled row had them.
        switch (task.getStatus()) {
            case 1:
                holder.tvStart.setText("暂停");
                holder.tvStart.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_2));
                holder.tvStart.setBackgroundResource(R.drawable.bg_btn_see);
                holder.pgbSchedule.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bg_progressbar_start_or_pause));
                break;
            case 2:
                holder.tvStart.setText("继续");
                holder.tvStart.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_1));
                holder.tvStart.setBackgroundResource(R.drawable.bg_btn_start_or_pause);
                holder.pgbSchedule.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bg_progressbar_start_or_pause));
                break;
            default:
                break;
        }
        // This runs after the switch, so a finished task shows the view label and hides the bar
        // whatever its status. For example, a total of 0 and a downloaded size of 0 also count as
        // finished.
        if (task.getDownloadedSize() >= task.getTotalSize()) {
            holder.tvStart.setText("查看");
            holder.tvStart.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_2));
            holder.tvStart.setBackgroundResource(R.drawable.bg_btn_see);
            holder.pgbSchedule.setVisibility(View.INVISIBLE);
        } else {
            holder.pgbSchedule.setVisibility(View.VISIBLE);
        }
        // A new listener on each getView captures this row's task, so recycled rows report the
        // right task.
        holder.tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskClickListener != null) {
                    taskClickListener.onTaskAction(task);
                }
            }
        });
        setFileIcon(task.getFileName(), holder.ivFileImg);
        return convertView;
    }

    /**
     * Types with no branch here, including a null type, leave the icon the recycled row already
     * had.
     */
    private static void setFileIcon(String fileName, ImageView imageView) {
        FileUtil.FileType type = FileUtil.getFileType(fileName);
        if (type == FileUtil.FileType.EXCEL) {
            imageView.setImageResource(R.drawable.ic_file_file_excel);
        } else if (type == FileUtil.FileType.JPG) {
            imageView.setImageResource(R.drawable.ic_file_file_jpg);
        } else if (type == FileUtil.FileType.MP4) {
            imageView.setImageResource(R.drawable.ic_file_file_mp4);
        } else if (type == FileUtil.FileType.PDF) {
            imageView.setImageResource(R.drawable.ic_file_file_pdf);
        } else if (type == FileUtil.FileType.PPT) {
            imageView.setImageResource(R.drawable.ic_file_file_ppt);
        } else if (type == FileUtil.FileType.WORD) {
            imageView.setImageResource(R.drawable.ic_file_file_word);
        } else if (type == FileUtil.FileType.OTHER) {
            imageView.setImageResource(R.drawable.ic_file_file_other);
        }
    }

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

    /**
     * Registered with the DownloadManager in the constructor. Every callback that changes the list
     * calls notifyDataSetChanged, which redraws all rows.
     */
    public class TaskListener implements DownloadListener2 {

        TaskListener() {}

        @Override
        public void onStart(DownloadTask task) {
            Logger.log(tag, "onStart");
        }

        @Override
        public void onProgress(DownloadTask task, boolean isNotify) {
            Logger.log(tag, " ：" + task.getDownloadedSize() + ":" + task.getTotalSize());
            // Matches by id, copies both sizes into the adapter's own entry and stops at the first
            // match. Events for ids not in the list are ignored.
            for (DownloadTask t : tasks) {
                if (t.getId() == task.getId()) {
                    t.setDownloadedSize(task.getDownloadedSize());
                    t.setTotalSize(task.getTotalSize());
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onStop(DownloadTask task, boolean isNotify) {
            Logger.log(tag, "onStop");
        }

        @Override
        public void onError(DownloadTask task) {
            // onError and onSuccess copy no fields. They only redraw, so each row shows whatever
            // its entry in tasks already holds.
            for (DownloadTask t : tasks) {
                if (t.getId() == task.getId()) {
                    notifyDataSetChanged();
                    break;
                }
            }
            Logger.log(tag, "onError");
        }

        @Override
        public void onSuccess(DownloadTask task) {
            for (DownloadTask t : tasks) {
                if (t.getId() == task.getId()) {
                    notifyDataSetChanged();
                    break;
                }
            }

            Logger.log(tag, "onSuccess");
        }
    }

    /**
     * Called with the task whose row button was tapped. The adapter leaves it to this listener to
     * decide whether to start, pause or open the file.
     */
    public interface OnTaskActionListener {
        void onTaskAction(DownloadTask task);
    }
}
