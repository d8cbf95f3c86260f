/*
 * Hands each debounced click to DongStoreCodeDialog.OnViewClick with the clicked view, behaving
 * like DongStoreCodeViewClickListener but as a separate instance for a second view.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DongStoreCodeViewClickListenerAlt extends DebouncingOnClickListener {
  final DongStoreCodeDialog_ViewBinding binding;

  final DongStoreCodeDialog dialog;

  DongStoreCodeViewClickListenerAlt(DongStoreCodeDialog_ViewBinding binding,
      DongStoreCodeDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.OnViewClick(view);
  }
}
