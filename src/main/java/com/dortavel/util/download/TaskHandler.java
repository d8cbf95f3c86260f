/*
 * Forwards each message by its what code to the matching DownloadTask handler, running on the
 * looper of the thread that created it because the no-argument Handler constructor binds to that
 * thread; unknown codes are ignored.
 */
package com.dortavel.util.download;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {
    final DownloadTask task;

    TaskHandler(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == task.MSG_START) {
            task.handleStart();
        } else if (msg.what == task.MSG_PAUSE) {
            task.handlePause();
        } else if (msg.what == task.MSG_PROGRESS) {
            task.handleProgress();
        } else if (msg.what == task.MSG_ERROR) {
            task.handleError();
        } else if (msg.what == task.MSG_FINISH) {
            task.handleFinish();
        }
    }
}
