/*
 * Share dialog callback for CircleShareChooseFriendsActivity: a dismissal and a finished share
 * both set openClickSwitch back to true, and a finished share also shows the already-shared
 * dialog.
 */
package com.dortavel.im.ui;

import com.dortavel.im.widget.ShareDialog;

class ChooseFriendsSwitchListener implements ShareDialog.ShareDialogCallback {
    final CircleShareChooseFriendsActivity activity;

    ChooseFriendsSwitchListener(CircleShareChooseFriendsActivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public void onDismissed() {
        activity.openClickSwitch = true;
    }

    @Override
    public void onShared() {
        activity.openClickSwitch = true;
        activity.showAlreadyShareDialog();
    }
}
