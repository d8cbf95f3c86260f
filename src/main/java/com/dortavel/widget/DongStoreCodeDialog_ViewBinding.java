/*
 * Binds the views of a DongStoreCodeDialog layout to the dialog's fields and attaches click
 * listeners, then undoes both in unbind. The constructor looks up each view by id under the source
 * view and casts it to the field's type. A missing view stops binding with an error message built
 * from the description string. The two clickable views are also kept in this binding's own fields,
 * so unbind can detach their listeners after the dialog's fields are nulled. unbind may run only
 * once per binding.
 */
package com.dortavel.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class DongStoreCodeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DongStoreCodeDialog target;

  /**
   * Kept here, not only in the target, because unbind nulls the target's fields before it clears
   * listeners.
   */
  private View viewImgvLoad;

  private View viewLlytLoad;

  public DongStoreCodeDialog_ViewBinding(DongStoreCodeDialog target, View source) {
    this.target = target;

    View view;
    target.llyt_code = Utils.findRequiredViewAsType(source, R.id.llyt_code, "field 'llyt_code'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.view_userlable = Utils.findRequiredViewAsType(source, R.id.view_userlable, "field 'view_userlable'", UserLableView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    // findRequiredView returns a plain View so the same object can be cast into the field,
    // remembered for unbind and given a listener; the description names both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.imgv_load, "field 'imgv_load' and method 'OnViewClick'");
    target.imgv_load = Utils.castView(view, R.id.imgv_load, "field 'imgv_load'", ImageView.class);
    viewImgvLoad = view;
    // Each clickable view gets its own listener object, built from this binding and the target.
    view.setOnClickListener(new DongStoreCodeViewClickListener(this, target));
    target.imgv_code = Utils.findRequiredViewAsType(source, R.id.imgv_code, "field 'imgv_code'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llyt_load, "field 'llyt_load' and method 'OnViewClick'");
    target.llyt_load = Utils.castView(view, R.id.llyt_load, "field 'llyt_load'", LinearLayout.class);
    viewLlytLoad = view;
    view.setOnClickListener(new DongStoreCodeViewClickListenerAlt(this, target));
  }

  @Override
  public void unbind() {
    DongStoreCodeDialog target = this.target;
    // A repeated call fails here, because the first call cleared this.target before doing anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyt_code = null;
    target.tv_name = null;
    target.view_userlable = null;
    target.tv_company = null;
    target.tv_area = null;
    target.iv_head = null;
    target.imgv_load = null;
    target.imgv_code = null;
    target.llyt_load = null;

    // Listeners are removed through the views stored in this binding, since the target's
    // references are already null at this point.
    viewImgvLoad.setOnClickListener(null);
    viewImgvLoad = null;
    viewLlytLoad.setOnClickListener(null);
    viewLlytLoad = null;
  }
}
