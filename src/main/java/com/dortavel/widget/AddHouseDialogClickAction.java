/*
 * Forwards clicks from a view bound by the add-house dialog's view binding to the dialog's Onclick
 * method, which receives the clicked view.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddHouseDialogClickAction extends DebouncingOnClickListener {
    AddHouseDialogClickAction(AddHouseDialog_ViewBinding viewBinding, AddHouseDialog addHouseDialog) {
        this.binding = viewBinding;
        this.dialog = addHouseDialog;
    }

    final AddHouseDialog_ViewBinding binding;
    final AddHouseDialog dialog;

    /**
     * Runs only after the butterknife base class has filtered out rapid repeated clicks.
     */
    public void doClick(View view) {
        dialog.Onclick(view);
    }
}
