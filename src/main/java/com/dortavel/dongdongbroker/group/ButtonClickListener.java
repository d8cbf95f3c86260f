/*
 * Routes taps on the QR code screen: back closes the activity, and save starts a background copy
 * of the code image.
 */
package com.dortavel.dongdongbroker.group;

import android.text.TextUtils;
import android.view.View;

import com.dortavel.dongdongbroker.R;

class ButtonClickListener implements View.OnClickListener {
    private final QRCodeActivity activity;

    ButtonClickListener(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                activity.mContext.finish();
                break;
            case R.id.tv_save:
                if (!TextUtils.isEmpty(activity.qrcode)) {
                    // Ignores a tap while isSaving is set, so only one save thread runs; an empty
                    // qrcode URL starts nothing.
                    if (activity.isSaving) {
                        return;
                    }
                    activity.isSaving = true;
                    new Thread(activity.runnable).start();
                }
                break;
        }
    }
}
