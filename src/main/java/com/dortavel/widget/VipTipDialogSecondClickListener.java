/*
 * Passes clicks on a second bound view to the same onViewClicked handler as the first listener.
 * The butterknife debouncing base invokes doClick and filters rapid repeat clicks.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VipTipDialogSecondClickListener extends DebouncingOnClickListener {
    final VipTipDialog_ViewBinding binding;
    final VipTipDialog dialog;

    VipTipDialogSecondClickListener(VipTipDialog_ViewBinding binding, final VipTipDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.onViewClicked(view);
    }
}
