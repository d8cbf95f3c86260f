/*
 * Sends a sure-button click to the dialog's listener along with the selected type, which is 1 or
 * 0.
 */
package com.dortavel.widget;

import android.view.View;

class SureClickListener implements View.OnClickListener {

    final CancelSeeHouseDialog dialog;

    SureClickListener(CancelSeeHouseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onSure(dialog.selectedType);
    }
}
