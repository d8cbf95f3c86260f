/*
 * Base for tasks that PostService builds and runs: each keeps the IPostService that created it and
 * the argument Intent, and forwards context, toast and notification calls to that service, so a
 * subclass's run can use them directly. Subclasses need a public constructor taking (IPostService,
 * Intent), which the service finds by reflection.
 */
package com.dortavel.service.post;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/**
 * 后台任务基类
 */

public abstract class BasePostTask implements IPostService, Runnable {

    public static final String KEY_POST_ID = "postId";

    private final IPostService mService;
    private final Intent mArguments;

    public BasePostTask(IPostService service, Intent arguments) {
        mService = service;
        mArguments = arguments;
    }

    @Override
    public Context getContext() {
        return mService.getContext();
    }

    public Intent getArguments() {
        return mArguments;
    }

    @Override
    public void toast(CharSequence message, int delayMillis) {
        mService.toast(message, delayMillis);
    }

    @Override
    public void cancelNotification(int notificationId, int delayMillis) {
        mService.cancelNotification(notificationId, delayMillis);
    }

    @Override
    public void sendNotification(int notificationId, Notification notification, int delayMillis) {
        mService.sendNotification(notificationId, notification, delayMillis);
    }
}
