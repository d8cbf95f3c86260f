/*
 * Passes each click on a bound view to the dialog's Onclick handler. The butterknife debouncing
 * base invokes doClick and filters out rapid repeat clicks.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddHouseDialogClickListener extends DebouncingOnClickListener {
    final AddHouseDialog_ViewBinding binding;
    final AddHouseDialog dialog;

    AddHouseDialogClickListener(AddHouseDialog_ViewBinding binding, final AddHouseDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.Onclick(view);
    }
}
