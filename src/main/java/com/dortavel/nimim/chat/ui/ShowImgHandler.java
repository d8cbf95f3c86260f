/*
 * A message whose what is 200 carries a string in obj, which is stored as the activity's qrResult.
 * When the option menu already has entries, a QR-recognition label is first inserted at index 1
 * and the dialog's adapter is refreshed.
 */
package com.dortavel.nimim.chat.ui;

import android.os.Handler;
import android.os.Message;

class ShowImgHandler extends Handler {

    final ShowImgActivity activity;

    ShowImgHandler(ShowImgActivity showImgActivity) {
        activity = showImgActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 200) {
            if ((activity.menuItems != null) && (!activity.menuItems.isEmpty())) {
                activity.menuItems.add(1, "识别二维码");
                activity.qrDialog.refreshAdapter();
            }
            activity.qrResult = ((String) msg.obj);
        }
    }
}
