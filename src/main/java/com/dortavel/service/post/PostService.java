/*
 * Runs BasePostTask subclasses one after another on the IntentService worker thread and gives them
 * a main-thread place to show toasts and to post or cancel notifications. start packs the task
 * class and its argument Intent into the service Intent. onHandleIntent unpacks them, builds the
 * task by reflection with this service as its IPostService, and runs it synchronously. Toast and
 * notification calls are posted to a Handler made in onCreate, so they run on the main thread
 * after the given delay, and onDestroy drops any that are still pending.
 */
package com.dortavel.service.post;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.dortavel.util.ActivityNavigator;

import java.lang.reflect.Constructor;

public class PostService extends IntentService implements IPostService {
    private static final String TAG = "PostService";

    /**
     * These two extra keys are shared by start and onHandleIntent, and both sides must use the
     * same names.
     */
    private static final String KEY_TASK_CLASS = "serviceTaskClass";
    private static final String KEY_TASK_ARG = "serviceIntentArg";
    private Handler mHandler;
    NotificationManager mNotificationManager;

    public PostService() {
        super(TAG);
    }

    /**
     * 开启处理
     */
    public static void start(Context context, Intent serviceIntent,
                             Class<? extends BasePostTask> handlerClass) {
        final Intent intent = new Intent(context, PostService.class);

        // The Class object goes in as a Serializable extra and is read back with
        // getSerializableExtra, while serviceIntent travels as a Parcelable.
        intent.putExtra(KEY_TASK_CLASS, handlerClass);
        intent.putExtra(KEY_TASK_ARG, serviceIntent);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, so this Handler binds to the main looper and the
        // Runnables posted below never run on the worker thread.
        mHandler = new Handler();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and the channel is registered here, before
        // any task can post a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("channel_id", "通知", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks discards toasts and notifications whose delay has not yet passed
        // when the service stops, and cancelAll then removes the notifications this service has
        // shown.
        mHandler.removeCallbacksAndMessages(null);
        mNotificationManager.cancelAll();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Intent arg = intent.getParcelableExtra(KEY_TASK_ARG);
        final Class<? extends BasePostTask> handlerClass =
                (Class<? extends BasePostTask>) intent.getSerializableExtra(KEY_TASK_CLASS);
        try {
            // getConstructor only finds a public constructor taking exactly (IPostService,
            // Intent), so a task class without one fails here and the intent is skipped.
            Constructor constructor =
                    handlerClass.getConstructor(IPostService.class, Intent.class);
            BasePostTask handler = (BasePostTask) constructor.newInstance(this, arg);
            handler.run();
        } catch (Exception e) {
            // Any failure, whether missing extras, reflection errors or an exception thrown from
            // run, is printed and swallowed, so the service moves on to the next queued intent.
            e.printStackTrace();
        }
    }

    @Override
    public void toast(final CharSequence message, int delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.showToast(PostService.this, message);
            }
        }, delayMillis);
    }

    @Override
    public void sendNotification(final int id, final Notification notification, int delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotificationManager.notify(id, notification);
            }
        }, delayMillis);
    }

    @Override
    public void cancelNotification(final int id, int delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotificationManager.cancel(id);
            }
        }, delayMillis);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
