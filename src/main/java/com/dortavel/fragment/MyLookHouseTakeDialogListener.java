/*
 * Dialog listener for taking a look-house booking. Sure dismisses the dialog if there is one, then
 * calls cancelBooking for bookingHouseId with fixed extra arguments. Cancel only dismisses the
 * dialog.
 */
package com.dortavel.fragment;

import com.dortavel.widget.CommonDialog;

class MyLookHouseTakeDialogListener implements CommonDialog.DialogListener {
    final MyLookHouseBuyRentFragment fragment;

    MyLookHouseTakeDialogListener(MyLookHouseBuyRentFragment fragment) {
        this.fragment = fragment;
    }

    public void clickSure() {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
        fragment.cancelBooking(fragment.bookingHouseId, 0, "");
    }

    public void clickCancel() {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
    }
}
