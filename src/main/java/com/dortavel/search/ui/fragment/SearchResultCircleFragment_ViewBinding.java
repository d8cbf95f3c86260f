/*
 * Connects the recycler and loading views of SearchResultCircleFragment to its fields by id and
 * sets them back to null on unbind.
 */
package com.dortavel.search.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchResultCircleFragment_ViewBinding<T extends SearchResultCircleFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws if a view with that id is missing from source or has another
   * type.
   */
  public SearchResultCircleFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvFsyrSearch = Utils.findRequiredViewAsType(source, R.id.rv_fsyr_search, "field 'rvFsyrSearch'", XRecyclerView.class);
    target.loadviewFsyrContent = Utils.findRequiredViewAsType(source, R.id.loadview_fsyr_content, "field 'loadviewFsyrContent'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvFsyrSearch = null;
    target.loadviewFsyrContent = null;

    // Clearing target drops this binder's reference to the fragment.
    this.target = null;
  }
}
