/*
 * Forwards taps on the promoted-house close icon to the dialog's close listener.
 */
package com.dortavel.widget;

import android.view.View;

class PromotedHouseCloseClickListener implements View.OnClickListener {
    PromotedHouseCloseClickListener(PromotedHouseDialog promotedHouseDialog) {
        this.dialog = promotedHouseDialog;
    }

    final PromotedHouseDialog dialog;

    public void onClick(View v) {
        // Without a listener the tap does nothing; the dialog never dismisses itself here.
        if (dialog.listener != null) {
            dialog.listener.onClose();
        }
    }
}
