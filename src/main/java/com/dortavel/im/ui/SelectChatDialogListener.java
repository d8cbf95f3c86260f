package com.dortavel.im.ui;

import android.app.Activity;
import android.content.Intent;

import com.dortavel.im.widget.ForwardDialog;

class SelectChatDialogListener implements ForwardDialog.ForwardCallback {
    final SelectChatFriendActivity activity;

    SelectChatDialogListener(SelectChatFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.userInfoSubscriber.cancel();
        activity.friendDialog.dismiss();
    }

    @Override
    public void onShare() {
        Intent intent = new Intent();
        intent.putExtra("userEntity", activity.selectedFriend);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.friendDialog.dismiss();
        activity.finish();
    }
}
