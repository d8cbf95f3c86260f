/*
 * Binds the invite-user search fragment's XRecyclerView and loading view into its fields from the
 * inflated layout, and sets them to null on unbind; unbinding twice throws because the target is
 * cleared after the first call.
 */
package com.dortavel.search.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchInviteUserFragment_ViewBinding<T extends SearchInviteUserFragment> implements Unbinder {
  protected T target;

  public SearchInviteUserFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails here, at bind time, rather than later on first use.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_fsiu_content, "field 'mRv'", XRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_fsiu_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRv = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
