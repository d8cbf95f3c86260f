/*
 * Connects the five view fields of CommunityPostAdapter.SearchUserViewHolder, the user search row,
 * to its inflated views. unbind sets them and target back to null, so a binding can be released
 * once.
 */
package com.dortavel.circle.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.UserLableView;

public class CommunityPostAdapter$SearchUserViewHolder_ViewBinding<T extends CommunityPostAdapter.SearchUserViewHolder> implements Unbinder {
  protected T target;

  public CommunityPostAdapter$SearchUserViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The head and label views are looked up as the custom FilletImageView and UserLableView
    // classes. The layout must use those exact classes under these ids, or the required lookup
    // fails.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", FilletImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.viewUserlable = Utils.findRequiredViewAsType(source, R.id.view_userlable, "field 'viewUserlable'", UserLableView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, and the call is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivHead = null;
    target.tvName = null;
    target.tvFansCount = null;
    target.tvDes = null;
    target.viewUserlable = null;

    this.target = null;
  }
}
