/*
 * Forwards debounced clicks on a view bound by the send dialog's binding to the dialog's
 * onClickView handler.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HouseQiangSendDialogClickAction extends DebouncingOnClickListener {
    HouseQiangSendDialogClickAction(HouseQiangSendDialog_ViewBinding viewBinding, HouseQiangSendDialog houseQiangSendDialog) {
        this.binding = viewBinding;
        this.dialog = houseQiangSendDialog;
    }

    final HouseQiangSendDialog_ViewBinding binding;
    final HouseQiangSendDialog dialog;

    /**
     * Passes the clicked view along so the shared handler can act on it.
     */
    public void doClick(View view) {
        dialog.onClickView(view);
    }
}
