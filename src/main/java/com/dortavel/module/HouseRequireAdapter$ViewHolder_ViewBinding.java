/*
 * Binding for HouseRequireAdapter.ViewHolder: the constructor resolves seven views under source,
 * each by id and expected class, and stores them in the holder's fields. A missing or mismatched
 * view fails the lookup with a message naming that field. unbind later releases all seven
 * references.
 */
package com.dortavel.module;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dortavel.dongdongbroker.R;

public class HouseRequireAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only for unbind; after the first unbind it is null.
   */
  private HouseRequireAdapter.ViewHolder target;

  public HouseRequireAdapter$ViewHolder_ViewBinding(HouseRequireAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgv_user = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgv_user, "field 'imgv_user'", ImageView.class);
    target.tv_user_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_time = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_demand = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_demand, "field 'tv_demand'", TextView.class);
    target.tv_put_house = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_put_house, "field 'tv_put_house'", TextView.class);
    target.llyt_put_house = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llyt_put_house, "field 'llyt_put_house'", LinearLayout.class);
    target.imgv_qiang = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgv_qiang, "field 'imgv_qiang'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // This works only once: target is cleared before the fields are nulled, so a repeat call
    // throws IllegalStateException. Every bound field is then set to null, so the holder stops
    // referencing the item views.
    HouseRequireAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgv_user = null;
    target.tv_user_name = null;
    target.tv_time = null;
    target.tv_demand = null;
    target.tv_put_house = null;
    target.llyt_put_house = null;
    target.imgv_qiang = null;
  }
}
