/*
 * Binder for AddHouseDialog: the constructor looks up the three text views in the source view,
 * stores them into the dialog's fields and routes their clicks through debounced listeners to
 * Onclick. It keeps its own references to the clickable views so unbind can detach the listeners
 * and clear both sides. unbind may run only once.
 */
package com.dortavel.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class AddHouseDialog_ViewBinding implements Unbinder {
  private AddHouseDialog target;

  private View sellHouseView;
  private View rentHouseView;
  private View cancelView;

  public AddHouseDialog_ViewBinding(AddHouseDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, and castView
    // checks the type, so a mismatched layout fails here at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.tv_add_sell_house, "field 'tvAddSellHouse' and method 'Onclick'");
    target.tvAddSellHouse = Utils.castView(view, R.id.tv_add_sell_house, "field 'tvAddSellHouse'", TextView.class);
    sellHouseView = view;
    // The debouncing listener ignores further clicks until the main thread runs its posted
    // re-enable, so a quick double tap reaches Onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_rent_house, "field 'tvAddRentHouse' and method 'Onclick'");
    target.tvAddRentHouse = Utils.castView(view, R.id.tv_add_rent_house, "field 'tvAddRentHouse'", TextView.class);
    rentHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'Onclick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddHouseDialog target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddSellHouse = null;
    target.tvAddRentHouse = null;
    target.tvCancel = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // dialog through the anonymous listeners.
    sellHouseView.setOnClickListener(null);
    sellHouseView = null;
    rentHouseView.setOnClickListener(null);
    rentHouseView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
