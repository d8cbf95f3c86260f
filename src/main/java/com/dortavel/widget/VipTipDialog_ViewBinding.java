/*
 * ButterKnife binding for VipTipDialog. It finds the join button, middle layout and close icon in
 * source, assigns them to the dialog's fields, and attaches a click listener to the button and the
 * icon; unbind reverses all of it. A missing or wrongly typed view throws.
 */
package com.dortavel.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class VipTipDialog_ViewBinding implements Unbinder {
  private VipTipDialog target;

  private View viewBtnJoin;

  private View viewImgvCancle;

  public VipTipDialog_ViewBinding(VipTipDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'onViewClicked'");
    target.btnJoin = Utils.castView(view, R.id.btn_join, "field 'btnJoin'", Button.class);
    // The clickable views are kept so unbind can detach their listeners after the dialog's fields
    // are nulled.
    viewBtnJoin = view;
    view.setOnClickListener(new VipTipDialogClickListener(this, target));
    target.llytVipMid = Utils.findRequiredViewAsType(source, R.id.llyt_vip_mid, "field 'llytVipMid'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgv_cancle, "field 'imgvCancle' and method 'onViewClicked'");
    target.imgvCancle = Utils.castView(view, R.id.imgv_cancle, "field 'imgvCancle'", ImageView.class);
    viewImgvCancle = view;
    view.setOnClickListener(new VipTipDialogSecondClickListener(this, target));
  }

  @Override
  public void unbind() {
    VipTipDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnJoin = null;
    target.llytVipMid = null;
    target.imgvCancle = null;

    viewBtnJoin.setOnClickListener(null);
    viewBtnJoin = null;
    viewImgvCancle.setOnClickListener(null);
    viewImgvCancle = null;
  }
}
