/*
 * Fills HouseQiangSendDialog's four view fields from a source view and attaches click listeners to
 * the close view and the send view. It keeps those two views so that unbind can detach their
 * listeners. unbind nulls the target's fields and then the listeners, and it may run only once.
 */
package com.dortavel.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class HouseQiangSendDialog_ViewBinding implements Unbinder {
  private HouseQiangSendDialog target;

  private View viewImgvClose;

  private View viewTvPutMessage;

  public HouseQiangSendDialog_ViewBinding(HouseQiangSendDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.imgv_close, "field 'imgv_close' and method 'onClickView'");
    target.imgv_close = Utils.castView(view, R.id.imgv_close, "field 'imgv_close'", ImageView.class);
    // Kept in this binding because unbind nulls the target's field before it removes the listener.
    viewImgvClose = view;
    view.setOnClickListener(new HouseQiangSendDialogClickAction(this, target));
    target.tv_qiang_num = Utils.findRequiredViewAsType(source, R.id.tv_qiang_num, "field 'tv_qiang_num'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_put_message, "field 'tv_put_message' and method 'onClickView'");
    target.tv_put_message = Utils.castView(view, R.id.tv_put_message, "field 'tv_put_message'", TextView.class);
    viewTvPutMessage = view;
    view.setOnClickListener(new HouseQiangSendDialogCancelAction(this, target));
  }

  @Override
  public void unbind() {
    HouseQiangSendDialog target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgv_close = null;
    target.tv_qiang_num = null;
    target.et_content = null;
    target.tv_put_message = null;

    // Removing the listeners stops clicks from reaching a target whose fields are now null.
    viewImgvClose.setOnClickListener(null);
    viewImgvClose = null;
    viewTvPutMessage.setOnClickListener(null);
    viewTvPutMessage = null;
  }
}
