/*
 * Passes each click on a bound view to the dialog's onViewClicked handler. The butterknife
 * debouncing base invokes doClick and filters out rapid repeat clicks.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VipTipDialogClickListener extends DebouncingOnClickListener {
    final VipTipDialog_ViewBinding binding;
    final VipTipDialog dialog;

    VipTipDialogClickListener(VipTipDialog_ViewBinding binding, final VipTipDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.onViewClicked(view);
    }
}
