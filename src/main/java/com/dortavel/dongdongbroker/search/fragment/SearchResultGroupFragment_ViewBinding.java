/*
 * Connects the group fragment's list and empty-view fields to views in the inflated root, failing
 * with the field name if a view is missing. unbind nulls the fields and the target, so a repeated
 * unbind throws IllegalStateException.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchResultGroupFragment_ViewBinding implements Unbinder {
  private SearchResultGroupFragment target;

  public SearchResultGroupFragment_ViewBinding(SearchResultGroupFragment target, View source) {
    this.target = target;

    target.rclvGroups = Utils.findRequiredViewAsType(source, R.id.rclv_groups, "field 'rclvGroups'", XRecyclerView.class);
    target.lvEmpty = Utils.findRequiredViewAsType(source, R.id.lv_empty, "field 'lvEmpty'", LoadingView.class);
  }

  @Override
  public void unbind() {
    SearchResultGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's response handlers see a null list and ignore replies.
    target.rclvGroups = null;
    target.lvEmpty = null;
  }
}
