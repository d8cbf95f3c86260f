package com.dortavel.im.ui;

import android.os.Handler;
import android.os.Message;

class WenPushHandler extends Handler {
    WenPushHandler(WenPushActivity activity) {
        this.activity = activity;
    }

    final WenPushActivity activity;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.adapter.notifyDataSetChanged();
    }
}
