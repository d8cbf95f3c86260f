/*
 * Connects the fragment's two view fields to views in the inflated root and later clears them. The
 * constructor looks each view up by id and type, failing with the field name when one is missing
 * or of the wrong type.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchResultCircleFragment_ViewBinding implements Unbinder {
  private SearchResultCircleFragment target;

  public SearchResultCircleFragment_ViewBinding(SearchResultCircleFragment target, View source) {
    this.target = target;

    target.rvFsyrSearch = Utils.findRequiredViewAsType(source, R.id.rv_fsyr_search, "field 'rvFsyrSearch'", XRecyclerView.class);
    target.loadviewFsyrContent = Utils.findRequiredViewAsType(source, R.id.loadview_fsyr_content, "field 'loadviewFsyrContent'", LoadingView.class);
  }

  @Override
  public void unbind() {
    SearchResultCircleFragment target = this.target;
    // Because the target is nulled after the first unbind, a second unbind throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFsyrSearch = null;
    target.loadviewFsyrContent = null;
  }
}
