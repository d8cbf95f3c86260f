/*
 * Binding class that looks up the fragment's loading view and list by id in a source view and
 * assigns them to its fields, then clears both on unbind. Lookups go through
 * Utils.findRequiredViewAsType, which fails when a view is missing or has the wrong type.
 */
package com.dortavel.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class RobguestHistoryFragment_ViewBinding implements Unbinder {
  private RobguestHistoryFragment target;

  public RobguestHistoryFragment_ViewBinding(RobguestHistoryFragment target, View source) {
    this.target = target;

    target.proView = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'proView'", LoadingView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    RobguestHistoryFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proView = null;
    target.lvList = null;
  }
}
