/*
 * Forwards a ShareDialog's dismissal to its callback as onDismissed, including the dismiss that
 * follows a share.
 */
package com.dortavel.im.widget;

import android.content.DialogInterface;

class ShareDismissListener implements DialogInterface.OnDismissListener {
    final ShareDialog dialog;

    ShareDismissListener(ShareDialog shareDialog) {
        dialog = shareDialog;
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.callback.onDismissed();
    }
}
