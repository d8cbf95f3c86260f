/*
 * Holds one DownloadManager in a static field for as long as this unbound service runs, so other
 * code can reach it through getDownloadManager. The manager is created in onCreate and recreated
 * in onStart if it is null. onDestroy stops its tasks and clears the field, so the getter returns
 * null whenever the service is not running.
 */
package com.dortavel.service.groupfile;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dortavel.common.util.LogUtils;
import com.dortavel.util.download.DownloadManager;

public class GroupFileDownloadService extends Service {

	public static DownloadManager downloadManager;// 下载任务管理
	private final String serviceName = "DownLoadService";

	public static DownloadManager getDownloadManager() {
		return downloadManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadManager = new DownloadManager(this);
		LogUtils.logError("TAG", serviceName + " onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Running tasks are stopped before the static reference is dropped, so no download keeps
		// going without a manager that can reach it.
		if(downloadManager!=null){
			downloadManager.stopAllTasks();
		}
		downloadManager = null;
		LogUtils.logError("TAG", serviceName + " onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// downloadManager 为空时重新创建
		if (downloadManager == null)
			downloadManager = new DownloadManager(GroupFileDownloadService.this);
		LogUtils.logError("TAG", serviceName + " onStart");
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}
}
