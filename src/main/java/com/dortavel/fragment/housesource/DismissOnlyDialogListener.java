/*
 * Both buttons do the same thing: they dismiss the fragment's shared dialog if one exists and
 * change no other state, so this listener fits dialogs that only show information.
 */
package com.dortavel.fragment.housesource;

import com.dortavel.widget.CommonDialog;

class DismissOnlyDialogListener implements CommonDialog.DialogListener {
    final HouseSourceManagerSmallFragment fragment;

    DismissOnlyDialogListener(HouseSourceManagerSmallFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void clickCancel() {
        if(this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
        }
    }

    @Override
    public void clickSure() {
        if(this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
        }
    }
}
