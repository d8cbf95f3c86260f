/*
 * Binding for RejectListAdapter.ViewHolder: the constructor finds five views under source, each by
 * id and expected class, and assigns them to the holder. A missing view, or one of another type,
 * fails with a message naming the field. unbind later clears all five references.
 */
package com.dortavel.module;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dortavel.nimim.R;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.UserLableView;

public class RejectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only between construction and unbind; null means unbind has already run.
   */
  private RejectListAdapter.ViewHolder target;

  public RejectListAdapter$ViewHolder_ViewBinding(RejectListAdapter.ViewHolder target, View source) {
    this.target = target;

    // This id comes from the imported com.dortavel.nimim.R, while the others use
    // com.dortavel.dongdongbroker.R. Each must match a view under source.
    target.imgvHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgv_header, "field 'imgvHeader'", FilletImageView.class);
    target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, com.dortavel.dongdongbroker.R.id.tv_name, "field 'tvName'", TextView.class);
    target.viewUserlable = butterknife.internal.Utils.findRequiredViewAsType(source, com.dortavel.dongdongbroker.R.id.view_userlable, "field 'viewUserlable'", UserLableView.class);
    target.tvFollowerCount = butterknife.internal.Utils.findRequiredViewAsType(source, com.dortavel.dongdongbroker.R.id.tv_follower_count, "field 'tvFollowerCount'", TextView.class);
    target.tvDes = butterknife.internal.Utils.findRequiredViewAsType(source, com.dortavel.dongdongbroker.R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  public void unbind() {
    // Only the first call works: target is cleared before the fields, so a second unbind throws
    // IllegalStateException. All five fields are then nulled, so the holder stops referencing the
    // row views.
    RejectListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgvHeader = null;
    target.tvName = null;
    target.viewUserlable = null;
    target.tvFollowerCount = null;
    target.tvDes = null;
  }
}
