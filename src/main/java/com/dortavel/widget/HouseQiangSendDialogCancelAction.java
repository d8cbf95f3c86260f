/*
 * Forwards debounced clicks on the send dialog's cancel view to the dialog's shared onClickView
 * handler.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HouseQiangSendDialogCancelAction extends DebouncingOnClickListener {
    HouseQiangSendDialogCancelAction(HouseQiangSendDialog_ViewBinding viewBinding, HouseQiangSendDialog houseQiangSendDialog) {
        this.binding = viewBinding;
        this.dialog = houseQiangSendDialog;
    }

    final HouseQiangSendDialog_ViewBinding binding;
    final HouseQiangSendDialog dialog;

    /**
     * Hands the clicked view to onClickView, which also serves the send dialog's other click
     * action.
     */
    public void doClick(View view) {
        dialog.onClickView(view);
    }
}
