/*
 * Binds the fragment's list and loading view fields to their views by id, and clears them again on
 * unbind. ButterKnife.bind creates a new instance for each onCreateView. findRequiredViewAsType
 * fails if the layout lacks either id.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchInviteUserFragment_ViewBinding implements Unbinder {
  private SearchInviteUserFragment target;

  public SearchInviteUserFragment_ViewBinding(SearchInviteUserFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_fsiu_content, "field 'mRv'", XRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_fsiu_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    SearchInviteUserFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mLoadingView = null;
  }
}
