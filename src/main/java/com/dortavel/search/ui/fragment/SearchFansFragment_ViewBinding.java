/*
 * Binds the fans search fragment's content list and loading view from the inflated layout into the
 * fragment's fields, and sets them back to null on unbind.
 */
package com.dortavel.search.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchFansFragment_ViewBinding<T extends SearchFansFragment> implements Unbinder {
  protected T target;

  public SearchFansFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_fsf_content, "field 'mRv'", XRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_fsf_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRv = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
