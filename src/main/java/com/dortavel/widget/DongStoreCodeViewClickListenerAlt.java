package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Same forwarding as DongStoreCodeViewClickListener, for a second bound view.
 */
class DongStoreCodeViewClickListenerAlt extends DebouncingOnClickListener {
  final DongStoreCodeDialog_ViewBinding binding;

  final DongStoreCodeDialog dialog;

  DongStoreCodeViewClickListenerAlt(DongStoreCodeDialog_ViewBinding $this,
      DongStoreCodeDialog dialog) {
    this.binding = $this;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View p0) {
    dialog.OnViewClick(p0);
  }
}
