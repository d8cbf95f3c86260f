/*
 * Hands each click that passes ButterKnife's debounce to DongStoreCodeDialog.OnViewClick with the
 * clicked view, so that single method can dispatch by view.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DongStoreCodeViewClickListener extends DebouncingOnClickListener {
  final DongStoreCodeDialog_ViewBinding binding;

  final DongStoreCodeDialog dialog;

  DongStoreCodeViewClickListener(DongStoreCodeDialog_ViewBinding binding,
      DongStoreCodeDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.OnViewClick(view);
  }
}
