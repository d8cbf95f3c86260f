/*
 * Forwards debounced clicks on the sign dialog's submit view to the dialog's shared onClickView
 * handler.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HouseQiangSignDialogSubmitAction extends DebouncingOnClickListener {
    HouseQiangSignDialogSubmitAction(HouseQiangSignDialog_ViewBinding viewBinding, HouseQiangSignDialog houseQiangSignDialog) {
        this.binding = viewBinding;
        this.dialog = houseQiangSignDialog;
    }

    final HouseQiangSignDialog_ViewBinding binding;
    final HouseQiangSignDialog dialog;

    /**
     * Passes the clicked view itself, so onClickView can tell which view was tapped.
     */
    public void doClick(View view) {
        dialog.onClickView(view);
    }
}
