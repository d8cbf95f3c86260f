/*
 * Binding for HouseQiangHistoryAdapter.ViewHolder: the constructor looks up seven views under
 * source, each by id and expected class, and assigns them to the holder's fields.
 * findRequiredViewAsType fails with a message naming the field when a view is missing or has
 * another type. unbind later drops those references.
 */
package com.dortavel.module;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FilletImageView;

public class HouseQiangHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the same holder; null means unbind has already run.
   */
  private HouseQiangHistoryAdapter.ViewHolder target;

  public HouseQiangHistoryAdapter$ViewHolder_ViewBinding(HouseQiangHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvQiangTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_qiang_time, "field 'tvQiangTime'", TextView.class);
    target.imgvUser = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgv_user, "field 'imgvUser'", FilletImageView.class);
    target.tvUserName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDemand = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_demand, "field 'tvDemand'", TextView.class);
    target.tvQiangTalk = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_qiang_talk, "field 'tvQiangTalk'", TextView.class);
    target.llytHouse = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llyt_house, "field 'llytHouse'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Unbinding works only once: target is cleared before the fields, so a second call throws
    // IllegalStateException instead of acting on a holder it no longer has. All seven fields are
    // then set to null, so the holder stops referencing the item views.
    HouseQiangHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQiangTime = null;
    target.imgvUser = null;
    target.tvUserName = null;
    target.tvTime = null;
    target.tvDemand = null;
    target.tvQiangTalk = null;
    target.llytHouse = null;
  }
}
