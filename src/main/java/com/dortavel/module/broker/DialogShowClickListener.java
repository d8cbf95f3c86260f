/*
 * Builds a new promoted-house dialog on every click and stores it on the list adapter, replacing
 * any earlier reference, so the close callback can dismiss it. Touches outside the dialog do not
 * close it.
 */
package com.dortavel.module.broker;

import android.view.View;

import com.dortavel.common.R;
import com.dortavel.widget.PromotedHouseDialog;

class DialogShowClickListener implements View.OnClickListener {
    final BrokerSourceAdapter owner;

    DialogShowClickListener(BrokerSourceAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog = new PromotedHouseDialog(owner.context, R.style.notitle_dialog);
        owner.dialog.setOnCloseListener(new DialogDismissListener(this));
        owner.dialog.setCanceledOnTouchOutside(false);
        owner.dialog.show();
    }
}
