/*
 * Forwards a click on the dialog's confirm button to the ButtonListener stored on the
 * CommonDialog, which must already be set.
 */
package com.dortavel.library.widget;

import android.view.View;

class SureClickListener implements View.OnClickListener {

    final CommonDialog dialog;

    SureClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onSure();
    }
}
