/*
 * Listener for the cancel-see-house dialog. Sure dismisses confirmDialog and calls finishVisit
 * with the fragment's bookingHouseId and the chosen option. Cancel only dismisses the dialog.
 */
package com.dortavel.fragment;

import com.dortavel.widget.CancelSeeHouseDialog;

class MyLookHouseItemDialogListener implements CancelSeeHouseDialog.CancelSeeHouseListener {
    final MyLookHouseBuyRentFragment fragment;

    MyLookHouseItemDialogListener(MyLookHouseBuyRentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSure(int choose) {
        fragment.confirmDialog.dismiss();
        fragment.finishVisit(fragment.bookingHouseId, choose);
    }

    @Override
    public void onCancel(int choose) {
        fragment.confirmDialog.dismiss();
    }
}
