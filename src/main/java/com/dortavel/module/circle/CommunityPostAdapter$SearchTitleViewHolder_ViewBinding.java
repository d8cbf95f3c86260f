/*
 * Binds the single title TextView of CommunityPostAdapter.SearchTitleViewHolder by id and clears
 * it in unbind().
 */
package com.dortavel.module.circle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class CommunityPostAdapter$SearchTitleViewHolder_ViewBinding implements Unbinder {
  private CommunityPostAdapter.SearchTitleViewHolder target;

  public CommunityPostAdapter$SearchTitleViewHolder_ViewBinding(
      CommunityPostAdapter.SearchTitleViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if tv_title is missing or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityPostAdapter.SearchTitleViewHolder target = this.target;
    // A repeated unbind() throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
