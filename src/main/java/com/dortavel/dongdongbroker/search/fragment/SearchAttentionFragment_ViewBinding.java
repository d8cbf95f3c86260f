/*
 * Connects the fragment's two bound fields to views found by id under the given root. unbind
 * releases them, and a second unbind throws IllegalStateException.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchAttentionFragment_ViewBinding implements Unbinder {
  private SearchAttentionFragment target;

  public SearchAttentionFragment_ViewBinding(SearchAttentionFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the id is missing or the view has the wrong type,
    // and the quoted field name appears in that message.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_faf_content, "field 'mRv'", XRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_faf_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    SearchAttentionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so a repeated unbind reaches the null check and throws.
    this.target = null;

    target.mRv = null;
    target.mLoadingView = null;
  }
}
