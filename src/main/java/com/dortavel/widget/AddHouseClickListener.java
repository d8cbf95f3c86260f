package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler that forwards to the dialog's Onclick.
 */
class AddHouseClickListener extends DebouncingOnClickListener {
  final AddHouseDialog_ViewBinding binding;

  final AddHouseDialog dialog;

  AddHouseClickListener(AddHouseDialog_ViewBinding $this,
      AddHouseDialog dialog) {
    this.binding = $this;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View p0) {
    dialog.Onclick(p0);
  }
}
