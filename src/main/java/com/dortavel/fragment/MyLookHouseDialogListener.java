/*
 * Listener for the look-house common dialog. Both the sure and the cancel button only dismiss the
 * fragment's dialog, and they skip that step when the dialog is null.
 */
package com.dortavel.fragment;

import com.dortavel.widget.CommonDialog;

class MyLookHouseDialogListener implements CommonDialog.DialogListener {
    final MyLookHouseBuyRentFragment fragment;

    MyLookHouseDialogListener(MyLookHouseBuyRentFragment fragment) {
        this.fragment = fragment;
    }

    public void clickSure() {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
    }

    public void clickCancel() {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
    }
}
