/*
 * Binds the title TextView of a SearchInviteHeaderDelegate.HeaderViewHolder by id, failing at once
 * if the view is missing or is not a TextView. unbind drops the target and clears the field; a
 * second call throws IllegalStateException.
 */
package com.dortavel.module.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class SearchInviteHeaderDelegate$HeaderViewHolder_ViewBinding implements Unbinder {
  private SearchInviteHeaderDelegate.HeaderViewHolder target;

  public SearchInviteHeaderDelegate$HeaderViewHolder_ViewBinding(SearchInviteHeaderDelegate.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_isih_title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchInviteHeaderDelegate.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
  }
}
