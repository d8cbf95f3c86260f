/*
 * Looks up the fragment's list, empty view and tag label by id and assigns them to its fields,
 * then nulls them again on unbind. findRequiredViewAsType fails if the layout lacks an id or the
 * view has another type.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchListByTagFragment_ViewBinding implements Unbinder {
  private SearchListByTagFragment target;

  public SearchListByTagFragment_ViewBinding(SearchListByTagFragment target, View source) {
    this.target = target;

    target.rvTagData = Utils.findRequiredViewAsType(source, R.id.rv_tag_data, "field 'rvTagData'", XRecyclerView.class);
    target.lvEmpty = Utils.findRequiredViewAsType(source, R.id.lv_empty, "field 'lvEmpty'", LoadingView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchListByTagFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTagData = null;
    target.lvEmpty = null;
    target.tvTag = null;
  }
}
