/*
 * Serves as the close callback for the promoted-house dialog, dismissing whichever dialog the list
 * adapter currently holds, unless none is stored or it is already hidden.
 */
package com.dortavel.module.broker;

import com.dortavel.widget.PromotedHouseDialog;

class DialogDismissListener implements PromotedHouseDialog.PromotedHouseDialogListener {
    final DialogShowClickListener owner;

    DialogDismissListener(DialogShowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        if (owner.owner.dialog != null && owner.owner.dialog.isShowing())
            owner.owner.dialog.dismiss();
    }
}
