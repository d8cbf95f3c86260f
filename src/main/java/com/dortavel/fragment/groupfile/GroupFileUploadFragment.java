/*
 * Shows the current user's group file uploads and passes upload changes on to the upload service.
 * loadUploadList fills uploadList, which the adapter shares, from GroupFileService. It runs once
 * when the views are created and again on each action_refresh_group_file_upload broadcast. Row
 * taps go to UploadStatusListener and long presses to FileLongClickListener, while showStateDialog
 * and showCancelUploadDialog pass this fragment and their arguments to the confirm listeners.
 * changeUploadState updates the stored records, then starts the upload service or, if it is
 * already running, broadcasts the new data to it.
 */
package com.dortavel.fragment.groupfile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.ActivityUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.groupfile.GroupFileDownloadListActivity;
import com.dortavel.entity.event.groupfile.DownloadSuccessEvent;
import com.dortavel.module.groupfile.GroupFileUploadAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupFileUploadFragment extends BaseFragment {

  private final String tag = "GroupFileUploadFragment";

  Unbinder unbinder;

  @BindView(R.id.rcly_upload)
  ListView rclyUpload;
  @BindView(R.id.lv_load_view)
  LoadingView lvLoadView;

  /**
   * Shared with uploadAdapter: loadUploadList clears and refills this same list in place before
   * calling setTasks.
   */
  List<ArticleRecord> uploadList = new ArrayList<>();

  long lastSyncTime;

  int pendingCount;

  private GroupFileUploadStatusReceiver uploadReceiver;

  /**
   * Posted by loadUploadList 2000 ms after a reload triggered by a broadcast comes back empty.
   */
  private final int MSG_REFRESH = 0x001;
  private GroupFileUploadAdapter uploadAdapter;
  private GroupFileUploadAdapter.OnUploadClickListener uploadActionListener = new UploadStatusListener(this);

  private Handler handler = new UploadHandler(this);

  CommonDialog confirmDialog;

  CommonDialog cancelUploadDialog;

  /**
   * Static, so the last state set by changeUploadState outlives the fragment instance and is
   * passed on again when position matches no case.
   */
  public static int uploadState = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_groupfile_upload, container, false);
    unbinder = ButterKnife.bind(this, view);
    initUpload();
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Registered in initUpload on the activity; normally already unregistered in onDestroyView.
    if (uploadReceiver != null) {
      getActivity().unregisterReceiver(uploadReceiver);
    }
    // Drops pending refresh messages so a delayed reload cannot run after destruction.
    handler.removeCallbacksAndMessages(null);
  }

  private void initUpload() {
    // The adapter must exist before the first loadUploadList call, which calls setTasks on it. The
    // receiver is registered only after that first load.
    uploadAdapter = new GroupFileUploadAdapter(getActivity(), uploadList, uploadActionListener);
    rclyUpload.setAdapter(uploadAdapter);
    rclyUpload.setOnItemLongClickListener(new FileLongClickListener(this));
    //初始化
    loadUploadList(true);
    uploadReceiver = new GroupFileUploadStatusReceiver();
    IntentFilter pushFilter = new IntentFilter("action_refresh_group_file_upload");
    getActivity().registerReceiver(uploadReceiver, pushFilter);
  }

  class GroupFileUploadStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Every refresh broadcast reloads the list without the initial flag. When isSucceed is true,
      // a DownloadSuccessEvent is posted on the default EventBus first.
      if (intent.getAction().equals("action_refresh_group_file_upload")) {
        boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
        if (isSucceed) {
          EventBus.getDefault().post(new DownloadSuccessEvent());
        }
        LogUtils.logInfo(tag, "接收广播");
        loadUploadList(false);
      }
    }
  }

  /**
   * Each call builds a new dialog and replaces confirmDialog. uploadType and uploadId go to
   * MobileUploadConfirmListener.
   */
  final void showStateDialog(String dialogText, int uploadType, int uploadId) {
    confirmDialog = new CommonDialog(getActivity())
        .setContent(dialogText);
    confirmDialog.setListener(new MobileUploadConfirmListener(this, uploadType, uploadId));
    confirmDialog.show();
  }

  /**
   * uploadType is compared with each record's rank. The last match supplies fileId from its
   * status, along with its rank, summary and title, the title being used as the local file path.
   * With no match, the defaults go to findByUrl.
   */
  public void changeUploadState(int position, int uploadType) {
    String localFile = "";
    String summary = "";
    int fileId = 0;
    int fileRank = 0;
    for (ArticleRecord articleRecord : uploadList) {
      if (uploadType == articleRecord.getRank()) {
        fileId = articleRecord.getStatus();
        fileRank = articleRecord.getRank();
        summary = articleRecord.getSummary();
        localFile = articleRecord.getTitle();
      }
    }
    GroupFileService groupFileService = new GroupFileService();
    ArticleRecord fileRecord = groupFileService.findByUrl(localFile, fileId, 2);

    // Any fetched record with score 1 is set to score 2 in memory. Positions 2 to 4 below then
    // delete this whole list.
    List<ArticleRecord> otherRecords = groupFileService.findByTypeUserAndGroup(2, fileId, GroupFileDownloadListActivity.GroupId);
    if (otherRecords != null) {
      for (int i = 0; i < otherRecords.size(); i++) {
        if (otherRecords.get(i).getScore() == 1) {
          otherRecords.get(i).setScore(2);
        }
      }
    }
    // A missing record ends here with a toast, before uploadState is changed or the service is
    // contacted.
    if (fileRecord == null) {
      ActivityNavigator.showToast(getActivity(), "文件信息错误");
      return;
    }
    // Position 1 sets state 2 and removes only this record. Positions 2, 3 and 4 set state 1 and
    // also delete the other records. Any other value removes nothing but still passes the previous
    // uploadState on.
    switch (position) {
      case 1:
        uploadState = 2;
        fileRecord.setScore(uploadState);
        groupFileService.remove(fileRecord);
        break;
      case 2:
        uploadState = 1;
        fileRecord.setScore(uploadState);
        groupFileService.deleteAll(otherRecords);
        groupFileService.remove(fileRecord);
        break;
      case 3:
      case 4:
        uploadState = 1;
        fileRecord.setScore(uploadState);
        groupFileService.deleteAll(otherRecords);
        groupFileService.remove(fileRecord);
        break;

    }
    // The service is looked up by its class name string. Both paths pass fileId and fileRank
    // first, and broadcastUploadData names those parameters userId and FileId.
    if (!ActivityUtils.isServiceRunning(getActivity(), "com.dortavel.service.groupfile.GroupFileUploadService")) {
      ActivityNavigator.startGroupFileUpload(getActivity(), fileId, GroupFileDownloadListActivity.GroupId, fileRank, summary, localFile, uploadState);
    } else {
      broadcastUploadData(fileId, fileRank, summary, localFile, uploadState);
    }
  }

  void showCancelUploadDialog(ArticleRecord articleRecord) {
    cancelUploadDialog = new CommonDialog(getActivity())
        .setContent("确定要取消上传该文件吗？");
    cancelUploadDialog.setListener(new DeleteConfirmListener(this, articleRecord));
    cancelUploadDialog.show();
  }

  /**
   * Queries records with 2 as the first argument, for the current user (or 0 when there is none)
   * and the activity's static GroupId. A null result leaves the list and views as they are. An
   * empty result shows the empty LoadingView and, except on the initial load, schedules
   * MSG_REFRESH after 2000 ms.
   */
  void loadUploadList(boolean isInit) {
    GroupFileService fileService = new GroupFileService();
    List<ArticleRecord> datas = fileService.findByTypeUserAndGroup(2, getUser() == null ? 0 :
        getUser().getUserId(), GroupFileDownloadListActivity.GroupId);
    if (datas != null) {
      uploadList.clear();
      uploadList.addAll(datas);
      uploadAdapter.setTasks(uploadList);
      if (uploadList.size() == 0) {
        rclyUpload.setVisibility(View.GONE);
        lvLoadView.setVisibility(View.VISIBLE);
        lvLoadView.setState(6);
        if(!isInit)
          handler.sendEmptyMessageDelayed(MSG_REFRESH, 2000);
      } else {
        lvLoadView.setVisibility(View.GONE);
        rclyUpload.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 通知正在运行的上传服务更新文件数据
   */
  private void broadcastUploadData(int userId, int FileId, String summary, String localPath, int isCancel) {
    // Broadcast from the activity with sendBroadcast. The parameters become extras under the keys
    // used below, so the first argument travels as userId and the second as fileId.
    Intent intent = new Intent("action_setdata_upload");
    intent.putExtra("userId", userId);
    intent.putExtra("groupId", GroupFileDownloadListActivity.GroupId);
    intent.putExtra("fileId", FileId);
    intent.putExtra("fileName", summary);
    intent.putExtra("localFile", localPath);
    intent.putExtra("state", isCancel);
    getActivity().sendBroadcast(intent);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregistering here and nulling uploadReceiver stops onDestroy from unregistering it again,
    // which would throw IllegalArgumentException.
    if (uploadReceiver != null) {
      getActivity().unregisterReceiver(uploadReceiver);
      uploadReceiver = null;
    }
    if (unbinder != null) {
      unbinder.unbind();
    }
  }
}
