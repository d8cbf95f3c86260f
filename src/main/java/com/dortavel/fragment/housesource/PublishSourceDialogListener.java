/*
 * On confirm, dismisses the fragment's dialog, raises the deleting flag and asks the presenter to
 * run loadBrokerSource on selectedEntity for the current houseSourceType. Cancel only dismisses.
 */
package com.dortavel.fragment.housesource;

import com.dortavel.module.contract.housesource.BrokerSourceContract;
import com.dortavel.widget.CommonDialog;

class PublishSourceDialogListener implements CommonDialog.DialogListener {
    final HouseSourceManagerSmallFragment fragment;

    PublishSourceDialogListener(HouseSourceManagerSmallFragment fragment) {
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

        // Raised before the request so SourceItemActionListener.onItemClick drops further taps.
        // This listener never resets it.
        this.fragment.deleting = true;
        ((BrokerSourceContract.BrokerSourcePresenter)this.fragment.getPresenter()).loadBrokerSource(this.fragment.selectedEntity, this.fragment.houseSourceType);
    }
}
