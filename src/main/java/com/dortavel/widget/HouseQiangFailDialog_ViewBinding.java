/*
 * Connects three views of the HouseQiangFailDialog layout to the dialog's fields and gives the
 * close image and the know text their own click listeners. The two clickable views are also stored
 * here, so unbind can remove their listeners after it nulls the dialog's fields. unbind may run
 * only once.
 */
package com.dortavel.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class HouseQiangFailDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private HouseQiangFailDialog target;

  private View viewImgvClose;

  private View viewTvKnow;

  public HouseQiangFailDialog_ViewBinding(HouseQiangFailDialog target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the onClickView method, so a missing view produces
    // an error message that identifies both.
    view = Utils.findRequiredView(source, R.id.imgv_close, "field 'imgv_close' and method 'onClickView'");
    target.imgv_close = Utils.castView(view, R.id.imgv_close, "field 'imgv_close'", ImageView.class);
    viewImgvClose = view;
    // Each clickable view gets a separate listener object built from this binding and the target.
    view.setOnClickListener(new HouseQiangFailDialogClickAction(this, target));
    target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_know, "field 'tv_know' and method 'onClickView'");
    target.tv_know = Utils.castView(view, R.id.tv_know, "field 'tv_know'", TextView.class);
    viewTvKnow = view;
    view.setOnClickListener(new HouseQiangFailDialogCloseAction(this, target));
  }

  @Override
  public void unbind() {
    HouseQiangFailDialog target = this.target;
    // Fails on a second call because the first one cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgv_close = null;
    target.tv_intro = null;
    target.tv_know = null;

    // Listeners are removed through the views kept here, since the target's fields were nulled
    // above.
    viewImgvClose.setOnClickListener(null);
    viewImgvClose = null;
    viewTvKnow.setOnClickListener(null);
    viewTvKnow = null;
  }
}
