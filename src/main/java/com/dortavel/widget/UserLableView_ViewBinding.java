/*
 * ButterKnife binding for UserLableView. The constructor finds the three badge views in source and
 * assigns them to the view's fields, throwing if one is missing or is not an ImageView; unbind
 * clears the fields.
 */
package com.dortavel.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class UserLableView_ViewBinding implements Unbinder {
  private UserLableView target;

  public UserLableView_ViewBinding(UserLableView target, View source) {
    this.target = target;

    target.ivBroker = Utils.findRequiredViewAsType(source, R.id.iv_broker, "field 'ivBroker'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.ivDongka = Utils.findRequiredViewAsType(source, R.id.iv_dongka, "field 'ivDongka'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserLableView target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBroker = null;
    target.ivVip = null;
    target.ivDongka = null;
  }
}
