/*
 * Android service that keeps one DownloadManager in a static field, so other code reaches it
 * through getDownloadManager instead of binding, which onBind refuses by returning null. onCreate
 * builds the manager, onStart rebuilds it only if the field is null, and onDestroy stops all of
 * its work before clearing the field, after which the getter returns null.
 */
package com.dortavel.groupfile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dortavel.common.util.Logger;
import com.dortavel.groupfile.core.DownloadManager;

public class GroupFileDownloadService extends Service {
    public static DownloadManager downloadManager;
    private final String tag = "DownLoadService";

    public GroupFileDownloadService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static DownloadManager getDownloadManager() {
        return downloadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = new DownloadManager(this);
        Logger.info("TAG", "DownLoadService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(downloadManager!=null){
            downloadManager.stopAll();
        }
        downloadManager = null;
        Logger.info("TAG", "DownLoadService onDestroy");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (downloadManager == null)
            downloadManager = new DownloadManager(this);
        Logger.info("TAG", "DownLoadService onStart");
    }
}
