/*
 * Fills HouseQiangSignDialog's four view fields from a source view and sets click listeners on the
 * checkbox, the acknowledge button and the back image. It keeps each clicked view so unbind can
 * remove that view's listener. The message view is only looked up. unbind nulls the fields, then
 * clears the listeners, and throws if called a second time.
 */
package com.dortavel.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class HouseQiangSignDialog_ViewBinding implements Unbinder {
  private HouseQiangSignDialog target;

  private View viewCbRemind;

  private View viewTvKnow;

  private View viewImgvBack;

  public HouseQiangSignDialog_ViewBinding(HouseQiangSignDialog target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id throws, and the quoted text names the field in the
    // error.
    view = Utils.findRequiredView(source, R.id.cb_remind, "field 'cb_remind' and method 'onClickView'");
    target.cb_remind = Utils.castView(view, R.id.cb_remind, "field 'cb_remind'", CheckBox.class);
    viewCbRemind = view;
    view.setOnClickListener(new HouseQiangSignDialogClickAction(this, target));
    view = Utils.findRequiredView(source, R.id.tv_know, "field 'tv_know' and method 'onClickView'");
    target.tv_know = Utils.castView(view, R.id.tv_know, "field 'tv_know'", TextView.class);
    viewTvKnow = view;
    view.setOnClickListener(new HouseQiangSignDialogCloseAction(this, target));
    // The message view takes no clicks, so it is only cast and stored.
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgv_back, "field 'imgv_back' and method 'onClickView'");
    target.imgv_back = Utils.castView(view, R.id.imgv_back, "field 'imgv_back'", ImageView.class);
    viewImgvBack = view;
    view.setOnClickListener(new HouseQiangSignDialogSubmitAction(this, target));
  }

  @Override
  public void unbind() {
    HouseQiangSignDialog target = this.target;
    // Clearing target first makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_remind = null;
    target.tv_know = null;
    target.tv_message = null;
    target.imgv_back = null;

    // Listeners are removed through the views kept here, because the target's fields were nulled
    // just above.
    viewCbRemind.setOnClickListener(null);
    viewCbRemind = null;
    viewTvKnow.setOnClickListener(null);
    viewTvKnow = null;
    viewImgvBack.setOnClickListener(null);
    viewImgvBack = null;
  }
}
