/*
 * Answers the send dialog's confirmation prompt by dismissing the confirmation dialog if one
 * exists.
 */
package com.dortavel.widget;

class HouseQiangSendDialogCallback implements CommonDialog.DialogListener {
    HouseQiangSendDialogCallback(HouseQiangSendDialog houseQiangSendDialog) {
        this.dialog = houseQiangSendDialog;
    }

    final HouseQiangSendDialog dialog;

    public void clickSure() {
        if (dialog.confirmDialog != null) {
            dialog.confirmDialog.dismiss();
        }
    }

    /**
     * Dismisses the confirmation dialog first, then calls sendMessage with type 3 and an empty
     * string.
     */
    public void clickCancel() {
        if (dialog.confirmDialog != null) {
            dialog.confirmDialog.dismiss();
        }
        dialog.sendMessage(3, "");
    }
}
