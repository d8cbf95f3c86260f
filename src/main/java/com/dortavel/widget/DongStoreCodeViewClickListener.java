package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced handler that forwards every click to the dialog's OnViewClick.
 */
class DongStoreCodeViewClickListener extends DebouncingOnClickListener {
  final DongStoreCodeDialog_ViewBinding binding;

  final DongStoreCodeDialog dialog;

  DongStoreCodeViewClickListener(DongStoreCodeDialog_ViewBinding $this,
      DongStoreCodeDialog dialog) {
    this.binding = $this;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View p0) {
    dialog.OnViewClick(p0);
  }
}
