/*
 * Fills the view fields of a RewardAndPraiseAdapter.UserViewHolder from its row view and clears
 * them again later. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * fails when a view is missing or has the wrong type and names the field in its message. unbind
 * drops the stored holder and nulls every field it set; a second unbind throws
 * IllegalStateException.
 */
package com.dortavel.module.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.nimim.R;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.UserLableView;

public class RewardAndPraiseAdapter$UserViewHolder_ViewBinding implements Unbinder {

  private RewardAndPraiseAdapter.UserViewHolder holder;

  public RewardAndPraiseAdapter$UserViewHolder_ViewBinding(RewardAndPraiseAdapter.UserViewHolder holder,
      View view) {
    this.holder = holder;
    holder.imgvHeader = Utils.findRequiredViewAsType(view, R.id.imgv_header, "field 'imgvHeader'", FilletImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(view, com.dortavel.dongdongbroker.R.id.tv_name, "field 'tvName'", TextView.class);
    holder.viewUserlable = Utils
        .findRequiredViewAsType(view, com.dortavel.dongdongbroker.R.id.view_userlable, "field 'viewUserlable'", UserLableView.class);
    holder.tvFollowerCount = Utils
        .findRequiredViewAsType(view, com.dortavel.dongdongbroker.R.id.tv_follower_count, "field 'tvFollowerCount'", TextView.class);
    holder.tvDes = Utils.findRequiredViewAsType(view, com.dortavel.dongdongbroker.R.id.tv_des, "field 'tvDes'", TextView.class);
    holder.ivIcon = Utils.findRequiredViewAsType(view, com.dortavel.dongdongbroker.R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    holder.tvCount = Utils.findRequiredViewAsType(view, com.dortavel.dongdongbroker.R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the field be cleared first while the views are still nulled through the
    // copy.
    RewardAndPraiseAdapter.UserViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.imgvHeader = null;
    holder.tvName = null;
    holder.viewUserlable = null;
    holder.tvFollowerCount = null;
    holder.tvDes = null;
    holder.ivIcon = null;
    holder.tvCount = null;
  }
}
