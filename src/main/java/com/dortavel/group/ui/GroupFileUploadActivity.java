/*
 * Shows this user's group-file upload tasks for one group, as stored by DownloadDao, and turns
 * files picked on the select screen into new tasks. On create, startPendingUploads reads the group
 * id and registers the refresh receiver. It inserts one task per selected file, tells the select
 * screen to finish, then starts the upload service or broadcasts to it if it is already running.
 * Each refresh broadcast reloads the list, and a list found empty after a reload closes the screen
 * two seconds later. A row's button goes through onUploadAction, which sets the shared uploadState
 * and passes the task to the service. A long press asks to cancel, and confirming deletes the
 * task.
 */
package com.dortavel.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.dao.DownloadDao;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.groupfile.GroupFileUploadAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.ConfirmDialog2;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GroupFileUploadActivity extends BaseActivity {

	// 上传队列状态，随每次操作一起传给上传服务
	public static int uploadState = 0;

	private FontTextView titleText;
	private FontTextView actionText;
	ListView uploadList;
	private ImageButton backButton;
	private LoadingView emptyView;

	/**
	 * Shared by reference with the adapter and every listener; loadUploadFiles refills it in
	 * place, so a long-press position and the adapter rows index the same list.
	 */
	List<ArticleRecord> fileList = new ArrayList<ArticleRecord>();
	private GroupFileUploadAdapter uploadAdapter;

	/**
	 * Read from the GroupId extra in startPendingUploads, 0 when absent; it scopes the task query
	 * and is sent with every service request.
	 */
	int groupId;
	/**
	 * Holds the long-pressed row's url, not its file name; the confirm listener uses it as the
	 * delete key.
	 */
	String selectedFileName;
	ConfirmDialog2 confirmDialog;

	private String[] dialogOptions = new String[] { "删除", "取消" };

	private Handler messageHandler = new UploadMessageHandler(this);

	private View.OnClickListener clickListener = new UploadClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupfile_upload);

		// initViews must run first, since loadUploadFiles writes into uploadAdapter and the views
		// it finds.
		initViews();
		loadUploadFiles(true);
		startPendingUploads();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver in startPendingUploads, which onCreate always reaches;
		// clearing the static selection keeps it from being turned into tasks again on a later
		// visit.
		unregisterReceiver(refreshReceiver);
		GroupFileSelectFileActivity.selectedFiles.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reports RESULT_OK with an empty intent and consumes the event; any other key
			// returns false.
			setResult(RESULT_OK, new Intent());
			this.finish();
			return true;
		}
		return false;
	}

	/** 按操作类型更新上传状态，并交给上传服务处理 */
	public void onUploadAction(int type, int currentFileId) {
		// These defaults are sent when no row has currentFileId: ids 0 and empty names.
		int fileId = 0, userId = 0;
		String fileName = "", saveFileName = "";
		// The loop has no break, so the last matching row supplies the values.
		for (ArticleRecord entity : fileList) {
			if (currentFileId == entity.getFileId()) {
				userId = entity.getUserId();
				fileId = entity.getFileId();
				fileName = entity.getFileName();
				saveFileName = entity.getUrl();
			}
		}
		DownloadDao dao = new DownloadDao(this);
		// Type 1 (pause) sets state 2 and types 2 and 3 set state 1. Any other type leaves the
		// static uploadState at whatever value it last held, even from an earlier visit to this
		// screen.
		switch (type) {
		case 1:
			uploadState = 2;
			break;
		case 2:
			dao.prepare();
			uploadState = 1;
			break;
		case 3:
			dao.prepare();
			uploadState = 1;
			break;
		}
		com.dortavel.fragment.groupfile.GroupFileUploadFragment.uploadState = uploadState;// the upload service reads it there
		if (dao != null) {
			dao.close();
		}
		// The service is looked up by class name. If it is not running it is started with this
		// task's data; otherwise the same data goes to it as an action_setdata_upload broadcast.
		boolean isStartUploadService = ServiceUtils.isServiceRunning(this, "com.dortavel.service.groupfile.GroupFileUploadService");
		if (!isStartUploadService) {
			ActivityNavigator.startGroupFileUpload(this, userId, groupId, fileId, fileName, saveFileName, uploadState);
		} else {
			this.broadcastUploadData(userId, fileId, fileName, saveFileName, uploadState);
		}
	}

	private void initViews() {
		actionText = (FontTextView) findViewById(com.dortavel.nimim.R.id.tv_action);
		titleText = (FontTextView) findViewById(R.id.tv_title);
		uploadList = (ListView) findViewById(R.id.lv_upload);
		backButton = (ImageButton) findViewById(R.id.imgbtn_back);
		emptyView = (LoadingView) findViewById(R.id.view_empty);

		actionText.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		titleText.setText("传输文件");
		actionText.setVisibility(View.GONE);
		uploadList.setOnItemLongClickListener(new UploadItemLongClickListener(this));

		// The adapter gets fileList itself, and its row buttons report to UploadTaskClickListener.
		uploadAdapter = new GroupFileUploadAdapter(this, fileList, new UploadTaskClickListener(this));
		uploadList.setAdapter(uploadAdapter);
	}

	final void showCancelDialog() {
		// The dialog carries no row; the row to cancel comes from selectedFileName, set just
		// before by the long-press listener.
		confirmDialog = new ConfirmDialog2(this, com.dortavel.common.R.style.notitle_dialog, "提示", "确定要取消上传该文件吗？", "确定", "取消");
		confirmDialog.setOnConfirmClickListener(new ConfirmCancelListener(this));
		confirmDialog.show();
	}

/** 开始非队列中的群文件上传任务 */
	private void startPendingUploads() {
		// Must be set before the reload at the end of this method, because loadUploadFiles filters
		// by groupId.
		groupId = getIntent().getIntExtra("GroupId", 0);

		// Registered before any task is inserted or the service is contacted, so refresh
		// broadcasts sent in reply are received.
		refreshReceiver = new UploadRefreshReceiver();
		IntentFilter filter = new IntentFilter("action_refresh_group_file_upload");
		registerReceiver(refreshReceiver, filter);

		// Stays hidden until loadUploadFiles finds at least one task.
		uploadList.setVisibility(View.GONE);

		List<ArticleRecord> groupFileTasks = new ArrayList<ArticleRecord>();
		// Each selected file becomes one task: file id 0, start and completed size 0, total size
		// from the selection, local path in url, type 2 and state -1, which the row button treats
		// as still being checked.
		if (GroupFileSelectFileActivity.selectedFiles != null && GroupFileSelectFileActivity.selectedFiles.size() > 0) {
			for (int i = 0; i < GroupFileSelectFileActivity.selectedFiles.size(); i++) {
				ArticleRecord taskSegment = new ArticleRecord();
				taskSegment.setUserId(getLoginUser().getUserId());
				taskSegment.setFileId(0);
				taskSegment.setStartPos(0L);
				taskSegment.setTotalSize(GroupFileSelectFileActivity.selectedFiles.get(i).size);
				taskSegment.setCompleteSize(0L);
				taskSegment.setUrl(GroupFileSelectFileActivity.selectedFiles.get(i).ImageUrl);
				taskSegment.setType(2);
				taskSegment.setState(-1);
				taskSegment.setFileName(GroupFileSelectFileActivity.selectedFiles.get(i).FolderName);
				taskSegment.setGroupId(groupId);
				groupFileTasks.add(taskSegment);
			}

			// All new tasks are stored in one insert before the service is started or signalled.
			DownloadDao dao = new DownloadDao(this);
			dao.prepare();
			dao.insertTasks(groupFileTasks);
			if (dao != null) {
				dao.close();
			}
			// Cleared right after insertion so the same files are not inserted twice; the select
			// screen is then told to finish.
			GroupFileSelectFileActivity.selectedFiles.clear();
			broadcastSelectFinished();

			boolean isStartUploadService = ServiceUtils.isServiceRunning(this,
					"com.dortavel.service.groupfile.GroupFileUploadService");
			if (!isStartUploadService) {
				// The service is started with file id 0, empty names and state 0 rather than one
				// specific task.
				ActivityNavigator.startGroupFileUpload(this, getLoginUser().getUserId(), groupId, 0, "", "", 0);
			} else {
				this.broadcastUploadData(getLoginUser().getUserId(), 0, "", "", 0);
			}
		}
		// This reload has groupId set and the new tasks stored; isFirst is true, so an empty
		// result does not close the screen.
		loadUploadFiles(true);
	}
	
    class UploadRefreshReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("action_refresh_group_file_upload")){
				// Only a successful upload makes the download page refresh. Either way the list is
				// reloaded with isFirst false, so a now-empty list closes the screen.
				boolean isUploadSuccess = intent.getBooleanExtra("isSucceed", false);
				if(isUploadSuccess) broadcastUploadSuccess();
				loadUploadFiles(false);
			}
		}
    }

	final void loadUploadFiles(boolean isFirst) {
		DownloadDao dao = new DownloadDao(this);
		// Scoped to the logged-in user and this group; a null result leaves the list and views
		// untouched.
		LinkedList<ArticleRecord> list = dao.queryUploadFiles(getLoginUser().getUserId(), groupId);
		if (dao != null) {
			dao.close();
		}
		if (list != null) {
			// Cleared and refilled instead of replaced, because the adapter and listeners hold
			// this same list.
			fileList.clear();
			fileList.addAll(list);
			uploadAdapter.setTasks(fileList);
			if (fileList.size() == 0) {
				uploadList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setState(6);
				// After a refresh or cancel, message 3 fires 2000 ms later. The handler rechecks
				// emptiness when it fires, so tasks added in between keep the screen open.
				if (!isFirst)
					messageHandler.sendEmptyMessageDelayed(3, 2000);
			} else {
				emptyView.setVisibility(View.GONE);
				uploadList.setVisibility(View.VISIBLE);
			}
		}
	}

	private void broadcastSelectFinished() {
		Intent intent = new Intent();
		intent.setAction("action_finish_group_file_select_file");
		sendBroadcast(intent);
	}
	
	/**把上传任务数据广播给上传服务*/
	private void broadcastUploadData(int userId, int fileId, String fileName, String saveFileName, int state) {
    	// The extras carry the same values passed to ActivityNavigator.startGroupFileUpload, with
    	// groupId taken from this screen.
    	Intent mIntent = new Intent("action_setdata_upload");
    	mIntent.putExtra("userId", userId);
		mIntent.putExtra("groupId", groupId);
		mIntent.putExtra("fileId", fileId);
		mIntent.putExtra("fileName", fileName);
		mIntent.putExtra("localFile", saveFileName);
		mIntent.putExtra("state", state);
        sendBroadcast(mIntent);
    }

	/**群文件上传成功 广播 下载页面通知刷新数据*/
	private void broadcastUploadSuccess() {
		Intent intent = new Intent();
		intent.setAction("action_upload_success_refresh_group_file_download");
		intent.putExtra("isSucceed", true);
		sendBroadcast(intent);
	}
	
	private UploadRefreshReceiver refreshReceiver;
	

	/** Message 3: the list stayed empty after a refresh, so every upload is done and the screen closes. */
	static class UploadMessageHandler extends Handler {
		private final GroupFileUploadActivity activity;

		UploadMessageHandler(GroupFileUploadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Both conditions are checked when the message fires, not when it was posted.
			if (msg.what == 3 && activity.fileList.size() == 0) {
				activity.setResult(RESULT_OK, new Intent());
				activity.finish();
			}
		}
	}

	/** Back reports RESULT_OK like the back key. */
	static class UploadClickListener implements View.OnClickListener {
		private final GroupFileUploadActivity activity;

		UploadClickListener(GroupFileUploadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.imgbtn_back) {
				activity.setResult(RESULT_OK, new Intent());
				activity.finish();
			}
		}
	}

	/**
	 * The row's button: an upload in progress (state 1) is paused (type 1), a paused one (2)
	 * resumes (type 2), a waiting or failed one starts again (type 3); a file still being
	 * checked (-1) only shows a toast.
	 */
	static class UploadTaskClickListener implements GroupFileUploadAdapter.OnUploadClickListener {
		private final GroupFileUploadActivity activity;

		UploadTaskClickListener(GroupFileUploadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTaskClick(ArticleRecord task) {
			// Only -1, 1 and 2 are matched; every other state goes to type 3.
			switch (task.getState()) {
				case -1:
					ToastUtil.showToast(activity, "正在校验文件");
					break;
				case 1:
					activity.onUploadAction(1, task.getFileId());
					break;
				case 2:
					activity.onUploadAction(2, task.getFileId());
					break;
				default:
					activity.onUploadAction(3, task.getFileId());
					break;
			}
		}
	}

	/** A long press asks whether to cancel that file's upload. */
	static class UploadItemLongClickListener implements AdapterView.OnItemLongClickListener {
		private final GroupFileUploadActivity activity;

		UploadItemLongClickListener(GroupFileUploadActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes fileList directly, matching the adapter rows.
			activity.selectedFileName = activity.fileList.get(position).getUrl();
			activity.showCancelDialog();
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	}

	/** Confirming removes the chosen file's upload task and reloads the list. */
	static class ConfirmCancelListener implements ConfirmDialog2.OnConfirmClickListener {
		private final GroupFileUploadActivity activity;

		ConfirmCancelListener(GroupFileUploadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConfirm() {
			DownloadDao dao = new DownloadDao(activity);
			// Deletes by url, user id and type 2, the type given to upload tasks; the reload
			// passes false, so removing the last task closes the screen two seconds later.
			dao.deleteDownload(activity.selectedFileName, activity.getLoginUser().getUserId(), 2);
			dao.close();
			activity.loadUploadFiles(false);
		}
	}
}
