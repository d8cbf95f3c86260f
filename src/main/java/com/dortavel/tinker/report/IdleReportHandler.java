/*
 * Idle handler that, once the message queue it was added to goes idle, asks TinkerPatchHelper to
 * check for a patch for the application. Returning false removes it after that single run.
 */
package com.dortavel.tinker.report;

import android.os.MessageQueue;

import com.dortavel.tinker.util.TinkerManager;
import com.dortavel.tinker.util.TinkerPatchHelper;

/**
 * 主线程空闲时检查补丁
 */

class IdleReportHandler implements MessageQueue.IdleHandler {
    final TinkerReportListener reporter;

    IdleReportHandler(TinkerReportListener reporter) {
        this.reporter = reporter;
    }


    @Override
    public boolean queueIdle() {
        TinkerPatchHelper.from(TinkerManager.getApplicationLike().getApplication()).checkPatch();
        return false;
    }
}
