/*
 * Shows the group-file download list and lets the user open, pause, resume, redownload or delete
 * tasks. The list comes from the download manager held statically by GroupFileDownloadService, and
 * every reload builds a fresh adapter over it. Reloads go through the Handler after a delay: 200
 * ms on view creation, 400 ms after a delete and 500 ms after startDownload. Taps switch a task
 * between downloading (1) and paused (2) in both the manager and the adapter's list, while long
 * taps lead to a confirm dialog that removes the task and its final and temporary files.
 */
package com.dortavel.groupfile.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.dao.groupfile.dao.UploadFileDao;
import com.dortavel.dao.groupfile.bean.DownloadTask;
import com.dortavel.dongdongbroker.R;
import com.dortavel.groupfile.event.RefreshDownloadListEvent;
import com.dortavel.groupfile.adapter.GroupFileDownloadingAdapter;
import com.dortavel.groupfile.util.FilePathUtil;
import com.dortavel.groupfile.service.GroupFileDownloadService;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;

public class GroupFileDownloadFragment extends BaseFragment {

    /**
     * Set in onCreateView and released in onDestroyView; after release the bound views are null,
     * which reloadList checks for.
     */
    Unbinder unbinder;
    @BindView(R.id.lv_download)
    ListView lvDownload;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;

    private GroupFileDownloadingAdapter adapter;

    private final String logTag = "GroupFileDownloadFragment";

    private CommonDialog deleteDialog;
    private CommonDialog redownloadDialog;


    public GroupFileDownloadFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_groupfile_download, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The first load is deferred by 200 ms through the handler; if the download manager is
        // still null when the message arrives, reloadList returns and the list stays as inflated.
        handler.sendEmptyMessageDelayed(msgRefresh, 200);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending reload messages so reloadList cannot run on a destroyed fragment; the
        // adapter's listener is then cleared so it no longer points back into this fragment.
        handler.removeCallbacksAndMessages(null);
        if (adapter != null && adapter.taskListener != null) {
            adapter.taskListener = null;
        }
    }


    /**
     * Message codes for the handler: msgRefresh reloads the list as it is, msgRefreshStop first
     * stops every task in the manager.
     */
    private final int msgRefresh = 1;
    private final int msgRefreshStop = 2;
    @SuppressLint("handlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgRefresh) {
                reloadList(false);
            } else if (msg.what == msgRefreshStop) {
                reloadList(true);
            }
        }
    };

    /**
     * Rebuilds the adapter from the manager on each call rather than updating the old one. Returns
     * early when the manager is null or the views are unbound after onDestroyView, so a delayed
     * message that arrives late does nothing.
     */
    private void reloadList(boolean isStop) {

        if (GroupFileDownloadService.getDownloadManager() == null) {
            return;
        }
        if (lvDownload == null || lvLoadView == null) {
            return;
        }

        if (isStop)
            GroupFileDownloadService.getDownloadManager().stopAll();
        // Update callbacks are switched on again on every reload, including right after stopAll.
        GroupFileDownloadService.getDownloadManager().setUpdateEnabled(true);


        adapter = new GroupFileDownloadingAdapter(getActivity(),
                GroupFileDownloadService.getDownloadManager(),
                new GroupFileDownloadingAdapter.OnTaskActionListener() {

                    @Override
                    public void onTaskClick(DownloadTask task) {
                        // A task counts as finished when completeSize >= totalSize; for example 0
                        // of 0 bytes also counts as finished, so such a task takes the
                        // open-or-redownload path instead of pause/resume.
                        if ((task.getCompleteSize() >= task.getTotalSize())) {
                            //打开查看 并 校验文件是否存在
                            if (FileUtil.exists(FilePathUtil.getFilePath(task.getFileId(), task.getFileName()))) {
                                FileUtil.openFile(getActivity(), FilePathUtil.getFilePath(task.getFileId(), task.getFileName()));
                            } else {
                                confirmRedownload(task);
                            }
                        } else {
                            //暂停 or 下载
                            switch (task.getState()) {
                                case 1://正在下载
                                    // The manager is paused by the file id as a string; the
                                    // matching entry in the adapter's own list is then marked 2
                                    // and setTasks is called with that same list so the row shows
                                    // the new state at once.
                                    GroupFileDownloadService.getDownloadManager().pause(String.valueOf(task.getFileId()));
                                    for (int i = 0; i < adapter.getTasks().size(); i++) {
                                        if (adapter.getTasks().get(i).equals(task))
                                            adapter.getTasks().get(i).setState(2);
                                    }
                                    adapter.setTasks(adapter.getTasks());
                                    break;
                                case 2://已暂停
                                    // Resuming passes false as the second argument, unlike
                                    // confirmRedownload, which passes true after resetting
                                    // progress to 0.
                                    GroupFileDownloadService.getDownloadManager().start(String.valueOf(task.getFileId()), false);
                                    for (int i = 0; i < adapter.getTasks().size(); i++) {
                                        if (adapter.getTasks().get(i).equals(task))
                                            adapter.getTasks().get(i).setState(1);
                                    }
                                    adapter.setTasks(adapter.getTasks());
                                    break;
                            }
                        }
                    }
                });

        lvDownload.setAdapter(adapter);
        lvDownload.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                DownloadTask task = adapter.getTask(i);
                // Only a task that is both in state 1 and incomplete is blocked; a null, paused or
                // finished task goes on to the delete dialog. The toast is shown only while the
                // fragment is attached.
                if (task != null && task.getState() == 1 && task.getCompleteSize() < task.getTotalSize()) {
                    if (isAdded())
                        ToastUtil.show(getActivity(), "下载中不能操作");
                } else {
                    confirmDelete(i);
                }
                // Returning false reports the long click as not consumed.
                return false;
            }
        });


        // With no tasks the list is hidden and the loading view is shown in state 6 instead.
        if (adapter.getTasks() != null && adapter.getTasks().size() != 0) {
            lvLoadView.setVisibility(View.GONE);
            lvDownload.setVisibility(View.VISIBLE);
        } else {
            lvLoadView.setVisibility(View.VISIBLE);
            lvLoadView.setState(6);
            lvDownload.setVisibility(View.GONE);
        }

    }

    /**
     * The task is fetched by position when the dialog opens, not when Sure is pressed.
     */
    private void confirmDelete(final int position) {
        final DownloadTask task = adapter.getTask(position);
        deleteDialog = new CommonDialog(getActivity()).setMessage("确定要删除该记录和文件吗？");
        deleteDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                // If no task was at the position when the dialog opened, Sure only closes the
                // dialog.
                if (task == null) {
                    return;
                }
                if (GroupFileDownloadService.getDownloadManager() != null) {
                    // The task leaves the manager before its files are touched; both the
                    // finished-file path and the temp-file path are passed to deleteFile, whatever
                    // the task's progress.
                    GroupFileDownloadService.getDownloadManager().remove(String.valueOf(task.getFileId()));
                }
                FileUtil.deleteFile(FilePathUtil.getFilePath(task.getFileId(), task.getFileName()));
                FileUtil.deleteFile(FilePathUtil.getTempFilePath(task.getFileId(), task.getFileName()));
                // Other listeners learn of the change through RefreshDownloadListEvent, and this
                // list itself reloads 400 ms later.
                EventBus.getDefault().post(new RefreshDownloadListEvent());
                handler.sendEmptyMessageDelayed(msgRefresh, 400);
            }

            @Override
            public void clickCancel() {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.show();

    }

    /**
     * Offered when a task counts as finished but its file is not on disk.
     */
    private void confirmRedownload(final DownloadTask task) {
        redownloadDialog = new CommonDialog(getActivity()).setMessage("文件不存在，确定要重新下载吗？");
        redownloadDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (redownloadDialog != null) {
                    redownloadDialog.dismiss();
                }
                UploadFileDao uploadFileDao = new UploadFileDao();
                // Progress is reset to 0 and written through UploadFileDao before start is called,
                // so the stored task shows no progress when it begins again.
                task.setCompleteSize(0L);
                uploadFileDao.updateTask(task);
                GroupFileDownloadService.getDownloadManager().start(String.valueOf(task.getFileId()), true);
            }

            @Override
            public void clickCancel() {
                if (redownloadDialog != null) {
                    redownloadDialog.dismiss();
                }
            }
        });
        redownloadDialog.show();

    }

    /**
     * Adds the task only when the manager exists; the 500 ms reload is scheduled in either case.
     */
    public void startDownload(DownloadTask task) {
        if (GroupFileDownloadService.getDownloadManager() != null) {
            GroupFileDownloadService.getDownloadManager().addTask(task);
        }
        handler.sendEmptyMessageDelayed(msgRefresh, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls lvDownload and lvLoadView, which reloadList checks before touching them.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
