/*
 * Forwards a click on the dialog's cancel button to the ButtonListener stored on the CommonDialog,
 * so setListener must have been called first.
 */
package com.dortavel.library.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final CommonDialog dialog;

    CancelClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onCancel();
    }
}
