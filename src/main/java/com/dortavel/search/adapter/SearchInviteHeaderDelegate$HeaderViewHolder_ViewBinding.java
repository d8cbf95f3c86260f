/*
 * Binds the title view of an invite header row holder and clears it again. The constructor finds
 * the view by id in the source view, and unbind nulls it.
 */
package com.dortavel.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class SearchInviteHeaderDelegate$HeaderViewHolder_ViewBinding<T extends SearchInviteHeaderDelegate.HeaderViewHolder> implements Unbinder {
  protected T target;

  public SearchInviteHeaderDelegate$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_isih_title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;

    this.target = null;
  }
}
