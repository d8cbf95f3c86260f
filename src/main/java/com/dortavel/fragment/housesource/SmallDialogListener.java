/*
 * Handles the two buttons of the fragment's shared CommonDialog. Confirming dismisses the dialog,
 * marks the fragment as submitting, and asks the presenter to deleteBrokerSource with argument 2;
 * showPage or showSuccess later clears the flag. Cancel only dismisses the dialog.
 */
package com.dortavel.fragment.housesource;

import com.dortavel.module.contract.housesource.BrokerSourceContract;
import com.dortavel.widget.CommonDialog;

class SmallDialogListener implements CommonDialog.DialogListener {

    final HouseSourceManagerSmallFragment fragment;

    SmallDialogListener(HouseSourceManagerSmallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clickSure() {
        // Used by the cancel-promotion dialog. It acts on pendingEntity, which onModifyClick sets.
        if( fragment.dialog != null )
            fragment.dialog.dismiss();
        fragment.submitting = true;
        ((BrokerSourceContract.BrokerSourcePresenter) fragment.getPresenter()).deleteBrokerSource(fragment.pendingEntity, 2);
    }

    @Override
    public void clickCancel() {
        if( fragment.dialog != null )
            fragment.dialog.dismiss();
    }
}
