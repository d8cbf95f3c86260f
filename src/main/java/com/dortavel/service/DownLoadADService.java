/*
 * Started service that reads an "ImagePath" extra and, unless that extra is exactly the empty
 * string, spawns an AdDownloadThread bound to this service; getAdSavePath gives the LoadAD folder
 * under external storage that the download can use.
 */
package com.dortavel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.dortavel.common.util.LogUtils;

/**
 * 下载广告图片服务
 */
public class DownLoadADService extends Service {

    String imagePath = "";

    public DownLoadADService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logVerbose("DownLoadADService", "DownLoadADService onStartCommand start");
        if (intent != null) {
            imagePath = intent.getStringExtra("ImagePath");
            // Only an empty string skips the download; a missing extra (null) still starts the
            // thread, and a null intent from a restart starts nothing.
            if (imagePath != null && imagePath.equals("")) {
            } else {
                //开线程下载
                new AdDownloadThread(this).start();
            }
        }
        // Returns the superclass's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取ad 保存目录
     */
    final String getAdSavePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/dongdongbroker/LoadAD/";
    }

}
