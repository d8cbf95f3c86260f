/*
 * On confirm, dismisses the dialog, marks the fragment as submitting and asks the presenter to run
 * deleteBrokerSource on pendingEntity with argument 1. Cancel only dismisses.
 */
package com.dortavel.fragment.housesource;

import com.dortavel.module.contract.housesource.BrokerSourceContract;
import com.dortavel.widget.CommonDialog;

class SourceUpdateDialogListener implements CommonDialog.DialogListener {
    final HouseSourceManagerSmallFragment fragment;

    SourceUpdateDialogListener(HouseSourceManagerSmallFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void clickCancel() {
        if(this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
        }
    }

    @Override
    public void clickSure() {
        if(this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
        }

        // Raised before the call so onHasSellClick and onModifyClick in SourceItemActionListener
        // ignore taps while it runs.
        this.fragment.submitting = true;
        ((BrokerSourceContract.BrokerSourcePresenter)this.fragment.getPresenter()).deleteBrokerSource(this.fragment.pendingEntity, 1);
    }
}
