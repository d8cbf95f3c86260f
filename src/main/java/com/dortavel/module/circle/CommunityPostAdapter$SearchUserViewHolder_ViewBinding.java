/*
 * Binds the avatar, name, fan count, description and label views of
 * CommunityPostAdapter.SearchUserViewHolder by id under the row's root view, and clears them in
 * unbind().
 */
package com.dortavel.module.circle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.UserLableView;

public class CommunityPostAdapter$SearchUserViewHolder_ViewBinding implements Unbinder {
  private CommunityPostAdapter.SearchUserViewHolder target;

  public CommunityPostAdapter$SearchUserViewHolder_ViewBinding(
      CommunityPostAdapter.SearchUserViewHolder target, View source) {
    this.target = target;

    // The avatar must be a FilletImageView and the label a UserLableView; a missing id or a view
    // of another type throws IllegalStateException naming the field.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", FilletImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.viewUserlable = Utils.findRequiredViewAsType(source, R.id.view_userlable, "field 'viewUserlable'", UserLableView.class);
  }

  @Override
  public void unbind() {
    CommunityPostAdapter.SearchUserViewHolder target = this.target;
    // target is nulled before clearing, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to the user row's views.
    target.ivHead = null;
    target.tvName = null;
    target.tvFansCount = null;
    target.tvDes = null;
    target.viewUserlable = null;
  }
}
