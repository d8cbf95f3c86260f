/*
 * Handles the close icon and the publish button of the house-require dialog. Publishing starts a
 * listing screen only while the stock allows more sends.
 */
package com.dortavel.widget;

import android.content.Context;
import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;

class HouseRequireDialogClickListener implements View.OnClickListener {
    HouseRequireDialogClickListener(HouseRequireDialog houseRequireDialog) {
        this.dialog = houseRequireDialog;
    }

    final HouseRequireDialog dialog;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgv_close:
                dialog.dialog.dismiss();
                break;
            case R.id.tv_put_house:
                // A CanSendCount of zero or less blocks publishing and shows a fixed toast
                // instead.
                if (dialog.stock.CanSendCount > 0) {
                    // A houseCount of exactly 1 opens sell publishing; any other value, such as 0
                    // or 2, opens rent publishing.
                    if (dialog.houseCount == 1) {
                        ActivityNavigator.startPublishSellSource(dialog.context, 0, false, false);
                    } else {
                        ActivityNavigator.startPublishRentSource(dialog.context, 0, false);
                    }
                } else {
                    ActivityNavigator.showToast(dialog.context, "速配房源数已满");
                }
                // The dialog closes after the publish tap whether or not a screen was opened.
                dialog.dialog.dismiss();
                break;
        }
    }
}
