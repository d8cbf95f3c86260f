/*
 * Sends clicks on the share button to the activity's shareSelected. Every other view id is
 * ignored.
 */
package com.dortavel.im.ui;

import android.view.View;

import com.dortavel.dongdongbroker.R;

class ChooseFreeExpertShareClickListener implements View.OnClickListener {
    final ChooseFreeExpertActivity activity;

    ChooseFreeExpertShareClickListener(ChooseFreeExpertActivity chooseFreeExpertActivity) {
        this.activity = chooseFreeExpertActivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                this.activity.shareSelected();
                return;
            default:
                return;
        }
    }
}
