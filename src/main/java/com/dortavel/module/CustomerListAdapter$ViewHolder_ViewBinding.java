/*
 * Fills each view field of CustomerListAdapter.ViewHolder with the view that has the matching id
 * inside the row's root view, and nulls them again on unbind. ButterKnife.bind in the holder's
 * constructor creates it, so the row layout must contain all eight ids.
 */
package com.dortavel.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.UserLableView;

public class CustomerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomerListAdapter.ViewHolder target;

  public CustomerListAdapter$ViewHolder_ViewBinding(CustomerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // field name appears in that error message.
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", FontTextView.class);
    target.imgvClublogo = Utils.findRequiredViewAsType(source, R.id.imgv_clublogo, "field 'imgvClublogo'", FilletImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.viewUserlable = Utils.findRequiredViewAsType(source, R.id.view_userlable, "field 'viewUserlable'", UserLableView.class);
    target.tvFollowerCount = Utils.findRequiredViewAsType(source, R.id.tv_follower_count, "field 'tvFollowerCount'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.rlytRootview = Utils.findRequiredViewAsType(source, R.id.rlyt_rootview, "field 'rlytRootview'", RelativeLayout.class);
    target.ivBootomline = Utils.findRequiredViewAsType(source, R.id.iv_bootomline, "field 'ivBootomline'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomerListAdapter.ViewHolder target = this.target;
    // The binding can be cleared once only; a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so the binding no longer holds the holder
    // either.
    this.target = null;

    target.tvItemTitle = null;
    target.imgvClublogo = null;
    target.tvName = null;
    target.viewUserlable = null;
    target.tvFollowerCount = null;
    target.tvDes = null;
    target.rlytRootview = null;
    target.ivBootomline = null;
  }
}
