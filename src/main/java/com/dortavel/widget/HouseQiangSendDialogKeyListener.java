/*
 * Intercepts the back key on the send dialog so that pressing back asks for confirmation instead
 * of closing the dialog directly.
 */
package com.dortavel.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HouseQiangSendDialogKeyListener implements DialogInterface.OnKeyListener {
    HouseQiangSendDialogKeyListener(HouseQiangSendDialog houseQiangSendDialog) {
        this.dialog = houseQiangSendDialog;
    }

    final HouseQiangSendDialog dialog;

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Acts only on the first, non-repeated release of BACK. Key-down events, held-key repeats
        // and other keys return false and reach the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0 || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        } else {
            // Returning true consumes the event, so the dialog's own back handling does not
            // dismiss it.
            dialog.showGiveUpDialog();
            return true;
        }
    }
}
