/*
 * Reacts to the SDK's login data sync status. When syncing completes, it schedules
 * SyncServiceStarter to run half a second later. BEGIN_SYNC and all other statuses do nothing.
 */
package com.dortavel.im.init;

import android.os.Handler;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

final class LoginSyncObserver implements Observer<LoginSyncStatus> {
    @Override
    public void onEvent(LoginSyncStatus loginSyncStatus) {
        onLoginSyncStatus(loginSyncStatus);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the delayed start runs on the thread
     * that delivered the status event.
     */
    public void onLoginSyncStatus(LoginSyncStatus status) {
        if (status == LoginSyncStatus.BEGIN_SYNC) {
        } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
            // start the sync service 500 ms after the login sync completes
            new Handler().postDelayed(new SyncServiceStarter(this), 500);
        }
    }
}
