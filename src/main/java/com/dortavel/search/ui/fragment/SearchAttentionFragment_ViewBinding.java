/*
 * Binds SearchAttentionFragment's two @BindView fields. The constructor looks up the list and the
 * loading view by id and fails if either is missing or of the wrong type. unbind clears both
 * fields and the target, and throws when called a second time.
 */
package com.dortavel.search.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchAttentionFragment_ViewBinding<T extends SearchAttentionFragment> implements Unbinder {
  protected T target;

  public SearchAttentionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_faf_content, "field 'mRv'", XRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_faf_loading, "field 'mLoadingView'", LoadingView.class);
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
