/*
 * Forwards clicks that pass ButterKnife's debounce to the dialog's Onclick method with the clicked
 * view, so one dialog method handles them.
 */
package com.dortavel.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddHouseClickListener extends DebouncingOnClickListener {
  final AddHouseDialog_ViewBinding binding;

  final AddHouseDialog dialog;

  AddHouseClickListener(AddHouseDialog_ViewBinding binding,
      AddHouseDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.Onclick(view);
  }
}
