/*
 * Connects the recycler and loading views of SearchRcmdFragment to its fields by id and sets them
 * back to null on unbind.
 */
package com.dortavel.search.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchRcmdFragment_ViewBinding<T extends SearchRcmdFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws if a view with that id is missing from source or has another
   * type.
   */
  public SearchRcmdFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_fsr_content, "field 'mRv'", XRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_fsr_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRv = null;
    target.mLoadingView = null;

    // Clearing target drops this binder's reference to the fragment.
    this.target = null;
  }
}
