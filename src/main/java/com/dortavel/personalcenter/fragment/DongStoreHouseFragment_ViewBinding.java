/*
 * Fills the two @BindView fields of DongStoreHouseFragment from the inflated layout, and clears
 * them again on unbind.
 */
package com.dortavel.personalcenter.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class DongStoreHouseFragment_ViewBinding<T extends DongStoreHouseFragment> implements Unbinder {
  protected T target;

  public DongStoreHouseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has a
    // different type.
    target.rcly_list = Utils.findRequiredViewAsType(source, R.id.rcly_list, "field 'rcly_list'", RecyclerView.class);
    target.pro_view = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'pro_view'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcly_list = null;
    target.pro_view = null;

    this.target = null;
  }
}
