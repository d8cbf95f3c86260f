/*
 * Runs group file downloads in the background and resumes them when connectivity changes. Each
 * start intent, and each action_setdata_download broadcast, records the URL and state through
 * DownloadDao. It then pauses the URL's loader for state 2 or starts it for state 1. Loaders are
 * shared with the download activity through its static sTaskMap keyed by URL, so an existing
 * FileDownloader for a URL is reused. On a connectivity change, the stored entries for the last
 * user are paused and restarted one by one.
 */
package com.dortavel.group.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.dortavel.dao.DownloadDao;
import com.dortavel.common.util.Logger;
import com.dortavel.util.NetworkUtils;
import com.dortavel.group.download.FileDownloader;
import com.dortavel.group.entity.GroupFileDownLoadInfoEntity;
import com.dortavel.group.entity.GroupFileLoadInfo;
import com.dortavel.group.ui.GroupFileDownloadActivity;
import com.dortavel.service.AppContext;

import java.util.LinkedList;

/**
 * 下载服务
 */
public class GroupFileDownloadService extends IntentService {
	public final String TAG = GroupFileDownloadService.class.getSimpleName();
	
	/**
	 * Passed to each FileDownloader created here.
	 */
	private Handler handler = new ServiceHandler(this);
    private DownloadReceiver downloadReceiver;
    private int groupId;
	int userId;
	
	public GroupFileDownloadService(){
		super("dortavel.bbs.group.service.GroupFileDownloadService");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
        downloadReceiver = new DownloadReceiver();
		// Registered from onCreate to onDestroy, so connectivity changes are seen only while the
		// service is running.
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("action_setdata_download");
        registerReceiver(downloadReceiver,filter);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
        // A null intent stops the service and clears AppContext.ah without touching the database.
        if (intent == null){
            stopSelf();
            AppContext.ah = false;
            return;
        }
        AppContext.ah = true;
		userId = intent.getIntExtra("userId", 0);
        int state = intent.getIntExtra("state", 0);
        String url = intent.getStringExtra("url");
        int fileId = intent.getIntExtra("fileId", 0);
        String fileName = intent.getStringExtra("fileName");
        String localFile = intent.getStringExtra("localFile");
        groupId = intent.getIntExtra("groupId", 0);
		// Runs on the IntentService worker thread; the receiver reaches the same path on the main
		// thread.
		startDownload(url, userId, state, localFile, fileId, fileName);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
        unregisterReceiver(downloadReceiver);
		Logger.log(TAG, "onDestroy");
	}

	/**
	 * 开始下载
	 */
	private void startDownload(String url, int userId, int state, String localFile , int fileId, String filename) {
		//将下载信息保存到数据库
        DownloadDao downloadDao = new DownloadDao(this);
        // The record is saved before the state is acted on, so every state is stored, including
        // states other than 1 and 2 for which nothing else happens.
        downloadDao.save(url, userId, state, 1);
        if (downloadDao != null) {
        	downloadDao.close();
        }
        // State 2 pauses the URL's loader and broadcasts a refresh with isSucceed false.
        if (state == 2) {
        	stopDownload(url);
        	sendRefreshBroadcast();
        } else if (state == 1) {
        	//可以开始下载
        	DownloadTask downloadTask = new DownloadTask();
        	// Any running loader for the URL is paused first; the task then starts it again only
        	// if it is no longer downloading.
        	stopDownload(url);
            // The array order must match the indexes read in download: URL, file name, type, file
            // id, local file.
            downloadTask.execute(new String[]{url, filename, "3", String.valueOf(fileId), localFile});
        }
	}
	
	private void stopDownload(String url) {
		// Loaders live in the activity's static map keyed by URL, so pausing works on downloads
		// started from either place.
		if (GroupFileDownloadActivity.sTaskMap.get(url) != null) {
			GroupFileDownloadActivity.sTaskMap.get(url).pause();
        }
	}
	
	/**
	 * 下载状态改变后发送刷新广播
	 */
	private void sendRefreshBroadcast() {
        Intent intent = new Intent();
		intent.setAction("action_refresh_group_file_download");
		intent.putExtra("isSucceed", false);
		sendBroadcast(intent);
	}

	class DownloadTask extends AsyncTask {
		FileDownloader loader = null;

        @Override
        protected Object doInBackground(Object[] params) {
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((GroupFileLoadInfo) result);
        }

        public DownloadTask(){

        }
		
		@Override
		protected void onPreExecute() {
		}
		
		protected GroupFileLoadInfo download(String... params) {
			String downloadUrl = params[0];
			String filename = params[1];
			int downloadType = Integer.parseInt(params[2]);
			int fileId = Integer.parseInt(params[3]);
			String localFile = params[4];
			// An existing loader for the URL is reused; a new one is stored in the map so later
			// pauses and restarts find it.
			loader = GroupFileDownloadActivity.sTaskMap.get(downloadUrl);
			if(loader == null){
				loader = new FileDownloader(downloadUrl, userId,
						filename, downloadType, GroupFileDownloadService.this, handler, fileId, localFile);
				GroupFileDownloadActivity.sTaskMap.put(downloadUrl, loader);
			}
	        // A null result tells handleResult not to start the loader a second time.
	        if(loader.isDownloading()) {
		        return null;
	        }
			return loader.getDownloadInfo();
		}
		
		protected void handleResult(GroupFileLoadInfo result) {
			if (result != null){
				// Runs on the main thread after doInBackground; the loader starts only when
				// download info was returned.
				loader.start();
			} 
		}
	}

	class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	String action = intent.getAction();
        	if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        		// Needs a user id from an earlier intent or broadcast; until then, connectivity
        		// changes are only logged.
        		if (userId > 0) {
		        	int networkType = NetworkUtils.getNetworkType(GroupFileDownloadService.this);    
		        	if (networkType == 0) {//无网络连接
		        		AppContext.ah = false;
		        		return;
		        	}
		        	// On network types 2, 3 and 4, downloads resume only when AppContext.ae is
		        	// set.
		        	if ((networkType == 2 || networkType == 3 || networkType == 4) && !AppContext.ae) {
		        		return;
		        	}
		        	AppContext.ah = true;
		        	DownloadDao downloadDao = new DownloadDao(GroupFileDownloadService.this);
		        	LinkedList<GroupFileDownLoadInfoEntity> downLoadList = downloadDao.query(userId, 1);
				    if (downloadDao != null) {
				    	downloadDao.close();
				    }
				    if (downLoadList != null && downLoadList.size() > 0) {
				    	for (int i = 0; i < downLoadList.size(); i ++) {
				    		stopDownload(downLoadList.get(i).DownloadUrl);
				    		// Each stored entry is paused and restarted with its saved state. Its
				    		// local path joins the download directory for the last received
				    		// groupId with the file id and the file name, so id 42 and a.pdf give
				    		// that directory plus 42a.pdf.
				    		startDownload(downLoadList.get(i).DownloadUrl, downLoadList.get(i).UserId, downLoadList.get(i).state, GroupFileDownloadActivity.getDownloadDir(groupId)  + downLoadList.get(i).FileId + downLoadList.get(i).FileName, downLoadList.get(i).FileId, downLoadList.get(i).FileName);
				    	}
				    }
				    Logger.log("download", "downLoadList size" + (downLoadList == null ? 0 : downLoadList.size()));
		        }
	        	Logger.log("download", "网络变化了");
        	} else if (action.equals("action_setdata_download")) {//接收传来的数据
        		AppContext.ah = true;
        		String downloadUrl = intent.getStringExtra("url");
        		// The broadcast overwrites userId and groupId, so later connectivity changes use
        		// these values.
        		userId = intent.getIntExtra("userId", 0);
                int state = intent.getIntExtra("state", 0);
                int fileId = intent.getIntExtra("fileId", 0);
                String fileName = intent.getStringExtra("fileName");
                String localFile = intent.getStringExtra("localFile");
                groupId = intent.getIntExtra("groupId", 0);
                startDownload(downloadUrl, userId, state, localFile,
                        fileId, fileName);
        	}
        }
    }
}
