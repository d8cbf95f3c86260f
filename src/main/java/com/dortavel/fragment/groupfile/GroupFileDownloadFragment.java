/*
 * Shows the group file download list. Each refresh message on the handler makes bindDownloadList
 * build a new GroupFileDownloadingAdapter over GroupFileDownloadService's shared download manager
 * and switch between the list and the empty LoadingView. Task taps go to
 * GroupFileDownloadStatusListener and long presses go to GroupFileDownloadLongClickListener; these
 * call back into showRedownloadDialog and showDeleteDialog. retryDownload re-adds a record and
 * schedules another bind.
 */
package com.dortavel.fragment.groupfile;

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
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.groupfile.GroupFileDownloadingAdapter;
import com.dortavel.service.groupfile.GroupFileDownloadService;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.LoadingView;

public class GroupFileDownloadFragment extends BaseFragment {

  private final String tag = "GroupFileDownloadFragment";

  Unbinder unbinder;

  @BindView(R.id.lv_download)
  ListView lvDownload;

  @BindView(R.id.lv_load_view)
  LoadingView lvLoadView;

  GroupFileDownloadingAdapter downloadAdapter;

  CommonDialog deleteDialog;

  CommonDialog redownloadDialog;

  /**
   * These match the what values GroupFileDownloadHandler checks: 1 rebinds the list as it is, and
   * 2 stops all tasks first.
   */
  private final int MSG_REFRESH = 0x001;
  private final int MSG_REFRESH_FORCE = 0x002;

  Handler handler = new GroupFileDownloadHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_groupfile_download, container, false);
    unbinder = ButterKnife.bind(this, view);
    // The first bind is posted 200 ms later rather than run directly.
    handler.sendEmptyMessageDelayed(MSG_REFRESH, 200);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears pending messages so no delayed bind runs after destruction; the adapter's
    // taskListener is also dropped.
    handler.removeCallbacksAndMessages(null);
    if (downloadAdapter != null && downloadAdapter.taskListener != null) {
      downloadAdapter.taskListener = null;
    }
  }

  /**
   * Does nothing when the service has no download manager. Otherwise each call replaces the
   * adapter and the long-click listener with new ones.
   */
  void bindDownloadList(boolean isNewTask) {
    if (GroupFileDownloadService.getDownloadManager() == null) {
      return;
    }
    // isNewTask true stops every task before rebinding. Breakpoint support is switched on each
    // time.
    if (isNewTask) GroupFileDownloadService.getDownloadManager().stopAllTasks();
    GroupFileDownloadService.getDownloadManager().setSupportBreakpoint(true);
    downloadAdapter = new GroupFileDownloadingAdapter(getActivity(), GroupFileDownloadService.getDownloadManager(),
        new GroupFileDownloadStatusListener(this));
    lvDownload.setAdapter(downloadAdapter);
    lvDownload.setOnItemLongClickListener(new GroupFileDownloadLongClickListener(this));
    if (downloadAdapter.getTasks() != null && downloadAdapter.getTasks().size() != 0) {
      lvLoadView.setVisibility(View.GONE);
      lvDownload.setVisibility(View.VISIBLE);
    }
    else {
      lvLoadView.setVisibility(View.VISIBLE);
      lvLoadView.setState(6);
      lvDownload.setVisibility(View.GONE);
    }
  }

  /**
   * Each call builds a new dialog and replaces deleteDialog; the row position goes to
   * DownloadConfirmListener.
   */
  void showDeleteDialog(int pos) {
    deleteDialog = new CommonDialog(getActivity())
        .setContent("确定要删除该记录和文件吗？");
    deleteDialog.setListener(new DownloadConfirmListener(this, pos));
    deleteDialog.show();
  }

  final void showRedownloadDialog(ArticleRecord articleRecord) {
    redownloadDialog = new CommonDialog(getActivity())
        .setContent("文件不存在，确定要重新下载吗？");
    redownloadDialog.setListener(new ResumeDownloadListener(this, articleRecord));
    redownloadDialog.show();
  }

  /**
   * 重新下载
   */
  public void retryDownload(ArticleRecord articleRecord) {
    if (GroupFileDownloadService.getDownloadManager() != null) {
      GroupFileDownloadService.getDownloadManager().addTask(articleRecord);
    }
    // A rebind is scheduled 500 ms later whether or not a task was added.
    handler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }
}
