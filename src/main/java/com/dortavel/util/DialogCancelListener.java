/*
 * Cancelling the helper's loading dialog cancels both of its subscribers, clearSubscriber first
 * and then loadSubscriber.
 */
package com.dortavel.util;

import android.content.DialogInterface;

// 取消
class DialogCancelListener implements DialogInterface.OnCancelListener {

    final LoadingDialogHelper host;

    DialogCancelListener(LoadingDialogHelper host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        host.clearSubscriber.cancel();
        host.loadSubscriber.cancel();
    }

}
