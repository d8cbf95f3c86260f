/*
 * Binds the fragment's proView and lvList to the views found by id under the given root, failing
 * at bind time when either is missing or has the wrong type. unbind clears both fields and nulls
 * target, so a second unbind throws IllegalStateException.
 */
package com.dortavel.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class DemandHistoryFragment_ViewBinding implements Unbinder {
  private DemandHistoryFragment target;

  public DemandHistoryFragment_ViewBinding(DemandHistoryFragment target, View source) {
    this.target = target;

    target.proView = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'proView'", LoadingView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    DemandHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proView = null;
    target.lvList = null;
  }
}
