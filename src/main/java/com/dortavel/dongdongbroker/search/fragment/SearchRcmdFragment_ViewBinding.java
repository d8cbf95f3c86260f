/*
 * Assigns the fragment's list and loading view from the layout by id when constructed, and sets
 * both fields back to null on unbind.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchRcmdFragment_ViewBinding implements Unbinder {
  private SearchRcmdFragment target;

  public SearchRcmdFragment_ViewBinding(SearchRcmdFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_fsr_content, "field 'mRv'", XRecyclerView.class);
    // Like mRv, this view must exist in the inflated layout with the stated type, or binding
    // fails.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_fsr_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    SearchRcmdFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mLoadingView = null;
  }
}
