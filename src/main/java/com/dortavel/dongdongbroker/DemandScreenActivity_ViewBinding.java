/*
 * Binds DemandScreenActivity's annotated fields to views under a root view, and wires the confirm
 * button and the header area to onViewClicked, which tells them apart by id. Every field is
 * required, so a missing id throws while constructing the binder. unbind nulls all fields and
 * detaches both listeners, and it works only once.
 */
package com.dortavel.dongdongbroker;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DemandScreenActivity_ViewBinding implements Unbinder {
  private DemandScreenActivity target;

  /**
   * Clickable views are held here so unbind can detach their listeners after nulling the fields on
   * the target.
   */
  private View btSureView;

  private View viewHeadView;

  public DemandScreenActivity_ViewBinding(DemandScreenActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DemandScreenActivity_ViewBinding(final DemandScreenActivity target, View source) {
    this.target = target;

    View view;
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    target.etLeftPrice = Utils.findRequiredViewAsType(source, R.id.et_left_price, "field 'etLeftPrice'", EditText.class);
    target.etRightPrice = Utils.findRequiredViewAsType(source, R.id.et_right_price, "field 'etRightPrice'", EditText.class);
    target.llytCustomPrice = Utils.findRequiredViewAsType(source, R.id.llyt_custom_price, "field 'llytCustomPrice'", LinearLayout.class);
    // The local view is reused for both clickable views. Each listener is attached right after its
    // own lookup, before the variable is reassigned.
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onViewClicked'");
    target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", TextView.class);
    btSureView = view;

    // The debouncing listener filters rapid repeat taps, so a double tap on confirm does not call
    // setResult and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
  @Override
  public void doClick(View view) {
    target.onViewClicked(view);
  }
});

    target.llytCustom = Utils.findRequiredViewAsType(source, R.id.llyt_custom, "field 'llytCustom'", LinearLayout.class);
    // viewHead is a plain View, so the looked-up view is assigned without a cast.
    view = Utils.findRequiredView(source, R.id.view_head, "field 'viewHead' and method 'onViewClicked'");
    target.viewHead = view;
    viewHeadView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
  @Override
  public void doClick(View view) {
    target.onViewClicked(view);
  }
});

    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.flytBg = Utils.findRequiredViewAsType(source, R.id.flyt_bg, "field 'flytBg'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DemandScreenActivity target = this.target;
    // Calling unbind twice throws, because target was already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvList = null;
    target.etLeftPrice = null;
    target.etRightPrice = null;
    target.llytCustomPrice = null;
    target.btSure = null;
    target.llytCustom = null;
    target.viewHead = null;
    target.tv_unit = null;
    target.flytBg = null;

    // Both listeners are cleared so the anonymous classes no longer hold the activity.
    btSureView.setOnClickListener(null);
    btSureView = null;
    viewHeadView.setOnClickListener(null);
    viewHeadView = null;
  }
}
