/*
 * Connects the three views of SearchListByTagFragment to its fields by id and sets those fields
 * back to null on unbind.
 */
package com.dortavel.search.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchListByTagFragment_ViewBinding<T extends SearchListByTagFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws if a view with that id is missing from source or has another
   * type.
   */
  public SearchListByTagFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvTagData = Utils.findRequiredViewAsType(source, R.id.rv_tag_data, "field 'rvTagData'", XRecyclerView.class);
    target.lvEmpty = Utils.findRequiredViewAsType(source, R.id.lv_empty, "field 'lvEmpty'", LoadingView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvTagData = null;
    target.lvEmpty = null;
    target.tvTag = null;

    // Clearing target drops this binder's reference to the fragment.
    this.target = null;
  }
}
