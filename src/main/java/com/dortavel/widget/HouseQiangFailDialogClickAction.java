/*
 * Forwards debounced clicks on a view bound by the fail dialog's binding to the dialog's
 * onClickView method, passing the clicked view along.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HouseQiangFailDialogClickAction extends DebouncingOnClickListener {
    HouseQiangFailDialogClickAction(HouseQiangFailDialog_ViewBinding viewBinding, HouseQiangFailDialog houseQiangFailDialog) {
        this.binding = viewBinding;
        this.dialog = houseQiangFailDialog;
    }

    final HouseQiangFailDialog_ViewBinding binding;
    final HouseQiangFailDialog dialog;

    /**
     * Shares its target method with the close action, so both bound views end in the same handler.
     */
    public void doClick(View view) {
        dialog.onClickView(view);
    }
}
