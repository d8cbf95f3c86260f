/*
 * Forwards debounced clicks on the fail dialog's close view to the same onClickView method used by
 * the other fail-dialog action.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HouseQiangFailDialogCloseAction extends DebouncingOnClickListener {
    HouseQiangFailDialogCloseAction(HouseQiangFailDialog_ViewBinding viewBinding, HouseQiangFailDialog houseQiangFailDialog) {
        this.binding = viewBinding;
        this.dialog = houseQiangFailDialog;
    }

    final HouseQiangFailDialog_ViewBinding binding;
    final HouseQiangFailDialog dialog;

    /**
     * Passes the clicked view itself, so onClickView can tell which view was tapped.
     */
    public void doClick(View view) {
        dialog.onClickView(view);
    }
}
