/*
 * Connects the single title TextView of CommunityPostAdapter.SearchTitleViewHolder to its row, and
 * unbind clears it again. A second unbind throws because target is already null.
 */
package com.dortavel.circle.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class CommunityPostAdapter$SearchTitleViewHolder_ViewBinding<T extends CommunityPostAdapter.SearchTitleViewHolder> implements Unbinder {
  protected T target;

  public CommunityPostAdapter$SearchTitleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTitle = null;

    this.target = null;
  }
}
