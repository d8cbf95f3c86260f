package com.dortavel.im.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.dortavel.dongdongbroker.R;

/**
 * Syncs the messages kept on the server after the IM login has synced its data
 * (im/init/SyncServiceStarter starts it); it stops itself when the sync has handled every record.
 */
public class SyncMessageService extends Service {

    private static final String CHANNEL_ID = "sync_message";
    private static final int NOTIFICATION_ID = 1001;

    /** Gets what=1 when the sync is done, which stops the service. */
    Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new StopSelfHandler(this);
        // Started with startForegroundService from API 26, so it must go to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息同步", NotificationManager.IMPORTANCE_MIN));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("正在同步消息")
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new SyncRunnable(this)).start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
