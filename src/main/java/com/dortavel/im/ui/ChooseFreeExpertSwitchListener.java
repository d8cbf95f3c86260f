/*
 * Share dialog callback that sets the activity's openClickSwitch back to true when the dialog is
 * shared or dismissed, and also shows the already-shared dialog after a share.
 */
package com.dortavel.im.ui;

import com.dortavel.im.widget.ShareDialog;

class ChooseFreeExpertSwitchListener implements ShareDialog.ShareDialogCallback {
    final ChooseFreeExpertActivity activity;

    ChooseFreeExpertSwitchListener(ChooseFreeExpertActivity chooseFreeExpertActivity) {
        this.activity = chooseFreeExpertActivity;
    }

    @Override
    public void onShared() {
        this.activity.openClickSwitch = true;
        this.activity.showAlreadyShareDialog();
    }

    @Override
    public void onDismissed() {
        this.activity.openClickSwitch = true;
    }
}
