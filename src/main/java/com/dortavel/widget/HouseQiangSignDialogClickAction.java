/*
 * Forwards debounced clicks on a view bound by the sign dialog's binding to the dialog's
 * onClickView method, passing the clicked view along.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HouseQiangSignDialogClickAction extends DebouncingOnClickListener {
    HouseQiangSignDialogClickAction(HouseQiangSignDialog_ViewBinding viewBinding, HouseQiangSignDialog houseQiangSignDialog) {
        this.binding = viewBinding;
        this.dialog = houseQiangSignDialog;
    }

    final HouseQiangSignDialog_ViewBinding binding;
    final HouseQiangSignDialog dialog;

    /**
     * Shares its target with the sign dialog's close and submit actions.
     */
    public void doClick(View view) {
        dialog.onClickView(view);
    }
}
