package com.dortavel.im.ui;

import com.dortavel.widget.SelectDialog;

class MyRejectFriendMenuListener implements SelectDialog.OnItemSelectListener {
    final MyRejectFriendActivity activity;

    MyRejectFriendMenuListener(MyRejectFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void selectItem(int item) {
        switch (item) {
            case 0:
                if (activity.selectedEntity != null) {
                    activity.removeRejectedFriend(activity.selectedEntity);
                }
                activity.removeDialog.dismiss();
                break;
            case 1:
                if (activity.removeDialog.isShowing()) {
                    activity.removeDialog.dismiss();
                }
                break;
        }
    }
}
