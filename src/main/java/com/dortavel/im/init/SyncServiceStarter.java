/*
 * Starts SyncMessageService through the session's context when run, choosing the start call by
 * Android version.
 */
package com.dortavel.im.init;

import android.content.Intent;
import android.os.Build;

import com.dortavel.im.service.SyncMessageService;
import com.dortavel.nimim.login.ImSession;

class SyncServiceStarter implements Runnable {
    final LoginSyncObserver observer;

    SyncServiceStarter(LoginSyncObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        Intent in = new Intent();
        in.setClass(ImSession.getInstance().getContext(), SyncMessageService.class);
        // From Android 8.0 on, apps in the background cannot start plain services, so
        // startForegroundService is used. The service must then call startForeground soon after it
        // starts, or the system reports an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ImSession.getInstance().getContext().startForegroundService(in);
        } else {
            ImSession.getInstance().getContext().startService(in);
        }
    }
}
