/*
 * Shows the current user's pending group-file uploads from the local database and lets the user
 * pause, resume or cancel them. The list is read through UploadFileDao for the group in
 * GroupFileDownloadListActivity.groupId and reloaded whenever the broadcast
 * action_refresh_group_file_upload arrives. A tap passes a click throttle and a network check,
 * then resumeUpload writes the new states to the database and either starts the upload service or
 * sends action_setdata_upload. When a later reload finds the list empty, the hosting activity is
 * finished two seconds on.
 */
package com.dortavel.groupfile.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dao.groupfile.dao.UploadFileDao;
import com.dortavel.dao.groupfile.bean.DownloadTask;
import com.dortavel.dongdongbroker.R;
import com.dortavel.groupfile.event.RefreshDownloadListEvent;
import com.dortavel.groupfile.adapter.GroupFileUploadAdapter;
import com.dortavel.groupfile.ui.GroupFileDownloadListActivity;
import com.dortavel.service.AppContext;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupFileUploadFragment extends BaseFragment {

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.rcly_upload)
    ListView rclyUpload;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;

    private GroupFileUploadAdapter adapter;
    /**
     * The adapter holds this same list object, so refreshList refills it in place rather than
     * replacing it.
     */
    private List<DownloadTask> uploadList = new ArrayList<>();
    private final String logTag = "GroupFileUploadFragment";
    private UploadReceiver receiver;
    private CommonDialog mobileNetworkDialog;
    private CommonDialog cancelDialog;

    /**
     * 当前上传状态
     */
    public static int uploadStatus = 0;

    public GroupFileUploadFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groupfile_upload, container,
                false);
        unbinder = ButterKnife.bind(this, view);
        // initList uses the bound list view, so it has to run after bind.
        initList();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in initList during onCreateView; normally it is already
        // unregistered in onDestroyView.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
        // Drops a pending finish message so the activity is not finished after this fragment is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Wires the adapter and long-click handler, loads the list with isFirst true so an empty first
     * load does not close the screen, then registers the receiver that drives later reloads.
     */
    private void initList() {
        adapter = new GroupFileUploadAdapter(getActivity(), uploadList, itemListener);
        rclyUpload.setAdapter(adapter);
        rclyUpload.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                // With an empty list the long click is consumed and nothing happens.
                if (uploadList == null || uploadList.size() <= 0)
                    return true;

                //正在上传的文件不能删除
                if (uploadList.get(i).getState() == 1) {
                    ToastUtil.show(getActivity(), "上传中的文件不能操作");
                } else {
                    confirmCancelUpload(uploadList.get(i));
                }

                // Returning true consumes the long click.
                return true;
            }
        });
        refreshList(true);
        receiver = new UploadReceiver();
        IntentFilter filter = new IntentFilter("action_refresh_group_file_upload");
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * 确认取消上传
     */
    private void confirmCancelUpload(final DownloadTask task) {
        cancelDialog = new CommonDialog(getActivity()).setMessage("确定要取消上传该文件吗？");
        cancelDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }

                UploadFileDao dao = new UploadFileDao();

                // The database row is removed by id first; only on success is the in-memory entry
                // dropped, matched by local file path, and only the first match is removed.
                if (dao.deleteTask(task.getId())) {
                    for (int i = 0; i < uploadList.size(); i++) {
                        if (uploadList.get(i).getLocalFile().equals(task.getLocalFile())) {
                            uploadList.remove(i);
                            break;
                        }
                    }
                } else {
                    ToastUtil.show(getActivity(), "删除失败，请重试");
                }
                // Runs on success and on failure; it reloads from the database, so after the last
                // upload is cancelled the activity closes two seconds later.
                refreshList(false);
            }

            @Override
            public void clickCancel() {
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
            }
        });
        cancelDialog.show();
    }

    private GroupFileUploadAdapter.OnUploadActionListener itemListener = new GroupFileUploadAdapter.OnUploadActionListener() {
        @Override
        public void onTaskClick(DownloadTask task) {
            if (isAdded()) {
                // State -1 only shows a toast and skips the throttle, so it does not move the
                // last-click time.
                if (task.getState() == -1) {
                    ToastUtil.show(getActivity(), "正在校验文件");
                } else {
                    //防连点
                    long currentSpace = System.currentTimeMillis() - lastClickTime;
                    // A tap on another file within 1500 ms of the last accepted tap, or on the
                    // same file within 1000 ms, is dropped. Example: accepted tap on file A at 0
                    // ms; a tap on B at 1200 ms is dropped, a tap on A at 1200 ms goes through.
                    // Dropped taps leave lastClickTime unchanged.
                    if ((lastItemId != task.getFileId() && currentSpace < 1500) || (lastItemId == task.getFileId() && currentSpace < 1000)) {
                        return;
                    }
                    Logger.log("GroupFileUploadAdapter", String.valueOf(currentSpace));

                    lastClickTime = System.currentTimeMillis();
                    lastItemId = task.getFileId();
                    // For state 4 the stored upload row found by local file, user and type 2 gets
                    // uploadFlag 2 before the resume below.
                    if (task.getState() == 4) {
                        UploadFileDao fileDao = new UploadFileDao();
                        DownloadTask downloadTask = fileDao.findTask(task.getLocalFile(), task.getUserId(), 2);
                        if (downloadTask != null) {
                            downloadTask.setUploadFlag(2);
                            fileDao.updateTask(downloadTask);
                        }
                    }
                    // States 1 and 3 go straight to resumeUpload with no network check; every
                    // other state checks the network type first.
                    if (task.getState() == 1 || task.getState() == 3) {
                        resumeUpload(task.getState(), task.getFileId());
                    } else {
                        int networkType = NetworkUtil.getNetworkType(getActivity());
                        if (networkType == 0) {
                            ToastUtil.show(getActivity(), "没有网络");
                        } else if (networkType == 2 || networkType == 3 || networkType == 4) {//如果是移动网络
                            showMobileNetworkDialog("当前使用移动网络，确定要上传？", task.getState(), task.getFileId());
                        } else {
                            resumeUpload(task.getState(), task.getFileId());
                        }
                    }
                }
            }
        }
    };

    /**
     * 移动网络提示框
     */

    private void showMobileNetworkDialog(String message, final int status, final int taskId) {
        mobileNetworkDialog = new CommonDialog(getActivity()).setMessage(message);
        mobileNetworkDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (mobileNetworkDialog != null) {
                    mobileNetworkDialog.dismiss();
                }
                //设置标识为 允许移动网络下上传
                AppContext.isAllowMobileNetworkUpload = true;
                // The mobile-network flag just set is process-wide and nothing here resets it, so
                // it stays set for later uploads; Cancel leaves both the flag and the task
                // unchanged.
                resumeUpload(status, taskId);
            }

            @Override
            public void clickCancel() {
                if (mobileNetworkDialog != null) {
                    mobileNetworkDialog.dismiss();
                }
            }
        });
        mobileNetworkDialog.show();
    }

    /**
     * 恢复上传
     */
    public void resumeUpload(int status, int taskId) {
        // The details come from the last uploadList entry whose file id equals taskId; if none
        // matches, these locals keep their initial values.
        String localFile = "";
        int fileId = 0;
        String fileName = "";
        int userId = 0;
        for (DownloadTask model : uploadList) {
            if (taskId == model.getFileId()) {
                userId = model.getUserId();
                fileId = model.getFileId();
                fileName = model.getFileName();
                localFile = model.getLocalFile();
            }
        }
        UploadFileDao dao = new UploadFileDao();
        // Loads the stored row for this file and every upload row of the user and group; rows in
        // state 1 are switched to 2 only in memory, and that list is written back only for
        // statuses 2, 3 and 4, so resuming one upload stores the others as paused.
        DownloadTask downloadTask1 = dao.findTask(localFile, userId, 2);
        List<DownloadTask> list = dao.findTasks(2, userId, GroupFileDownloadListActivity.groupId);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getState() == 1) {
                    list.get(i).setState(2);
                }
            }
        }
        if (downloadTask1 == null) {
            ToastUtil.show(getActivity(), "文件信息错误");
        } else {
            // Status 1 becomes 2, and statuses 2, 3 and 4 become 1. Any other status writes nothing
            // and passes on whatever uploadStatus already held.
            switch (status) {
                // uploadStatus is static, so the value set here is shared by every instance and is
                // what the service start or broadcast below receives.
                case 1://正在上传
                    uploadStatus = 2;
                    downloadTask1.setState(uploadStatus);
                    dao.updateTask(downloadTask1);
                    break;
                case 2://已暂停
                    uploadStatus = 1;
                    downloadTask1.setState(uploadStatus);
                    dao.updateTasks(list);
                    dao.updateTask(downloadTask1);
                    break;
                case 3:
                case 4:
                    uploadStatus = 1;
                    downloadTask1.setState(uploadStatus);
                    dao.updateTasks(list);
                    dao.updateTask(downloadTask1);
                    break;
            }

            // The service is looked up by class name; when it is not running it is started with
            // these values, otherwise the same values go out by broadcast.
            if (!ServiceUtils.isServiceRunning(getActivity(), "com.dortavel.groupfile.service.GroupFileUploadService")) {
                ToastUtil.startUploadService(getActivity(), userId, GroupFileDownloadListActivity.groupId, fileId, fileName, localFile, uploadStatus);
            } else {
                //发送广播resume上传
                sendUploadBroadcast(userId, fileId, fileName, localFile, uploadStatus);
            }
        }

    }

    /**
     * File id and time of the last accepted tap, read by the click throttle.
     */
    private int lastItemId;
    private long lastClickTime;
    /**
     * Its only message finishes the hosting activity; refreshList posts it when a reload that is
     * not the first finds no uploads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgRefresh:
                    getActivity().finish();
                    break;
            }
        }
    };

    /**
     * A compile-time constant, so the switch above can use it as a case label even though it is
     * declared after the handler.
     */
    private final int msgRefresh = 1;

    private void refreshList(boolean isFirst) {
        UploadFileDao dao = new UploadFileDao();

        List<DownloadTask> list =
                dao.findTasks(2, (getLoginUser() == null) ? 0 : getLoginUser().getUserId(), GroupFileDownloadListActivity.groupId);

        // A null result leaves the list and the views as they were.
        if (list != null) {
            uploadList.clear();
            uploadList.addAll(list);
            adapter.setTasks(uploadList);

            if (uploadList.size() == 0) {
                rclyUpload.setVisibility(View.GONE);
                lvLoadView.setVisibility(View.VISIBLE);
                lvLoadView.setState(6);
                if (!isFirst) {
                    handler.sendEmptyMessageDelayed(msgRefresh, 2000);
                }
            } else {
                lvLoadView.setVisibility(View.GONE);
                rclyUpload.setVisibility(View.VISIBLE);
            }
        }
    }

    class UploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // isSucceed marks a finished upload, in which case the download list is told to
            // refresh through RefreshDownloadListEvent; every matching broadcast reloads this
            // list.
            if (intent.getAction().equals("action_refresh_group_file_upload")) {
                boolean isFinish = intent.getBooleanExtra("isSucceed", false);
                if (isFinish) {
                    EventBus.getDefault().post(new RefreshDownloadListEvent());
                }
                Logger.log(logTag, "接收广播");
                refreshList(false);
            }
        }
    }

    /**
     * 发送更新upload广播
     */
    private void sendUploadBroadcast(int userId, int fileId, String fileName, String localFile, int state) {
        // Carries the same values that startUploadService receives, with the group id taken from
        // GroupFileDownloadListActivity.
        Intent intent = new Intent("action_setdata_upload");

        intent.putExtra("userId", userId);
        intent.putExtra("groupId", GroupFileDownloadListActivity.groupId);
        intent.putExtra("fileId", fileId);
        intent.putExtra("fileName", fileName);
        intent.putExtra("localFile", localFile);
        intent.putExtra("state", state);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            // The field is nulled after unregistering, so the check in onDestroy skips a second
            // unregister.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
