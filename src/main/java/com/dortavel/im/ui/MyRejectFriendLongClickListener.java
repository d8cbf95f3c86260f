package com.dortavel.im.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.RejectListEntity;

class MyRejectFriendLongClickListener implements AdapterView.OnItemLongClickListener{
    final MyRejectFriendActivity activity;

    MyRejectFriendLongClickListener(MyRejectFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.logVerbose("MyRejectFriendActivity", "133232" + activity.rejects.size());
        int index = position - 1;
        activity.selectedEntity = activity.rejects.get(index);
        activity.removeDialog.refresh();
        activity.removeDialog.show();
        return true;
    }
}
