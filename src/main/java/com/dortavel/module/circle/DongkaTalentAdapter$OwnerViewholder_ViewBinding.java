/*
 * Fills OwnerViewholder's five view fields by looking up each id in the row view and checking its
 * type; unbind clears them again. If the inflated layout lacks any of these ids, or one has
 * another view type, findRequiredViewAsType throws. The quoted field names are used only in that
 * error message.
 */
package com.dortavel.module.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.UserLableView;

public class DongkaTalentAdapter$OwnerViewholder_ViewBinding implements Unbinder {
  private DongkaTalentAdapter.OwnerViewholder target;

  public DongkaTalentAdapter$OwnerViewholder_ViewBinding(DongkaTalentAdapter.OwnerViewholder target, View source) {
    this.target = target;

    target.ivUserPhoto = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'ivUserPhoto'", ImageView.class);
    target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.viewUserlable = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_userlable, "field 'viewUserlable'", UserLableView.class);
    target.tvFollowerCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_follower_count, "field 'tvFollowerCount'", TextView.class);
    target.tvDes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  public void unbind() {
    DongkaTalentAdapter.OwnerViewholder target = this.target;
    // Clearing is allowed only once: the first call nulls target, so a second call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first means a failure while nulling the fields still leaves
    // the binding marked as cleared.
    this.target = null;

    target.ivUserPhoto = null;
    target.tvName = null;
    target.viewUserlable = null;
    target.tvFollowerCount = null;
    target.tvDes = null;
  }
}
