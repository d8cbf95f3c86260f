/*
 * Assigns the fragment's two ButterKnife-bound fields from the inflated layout and clears them
 * again on unbind. The constructor looks up each id in source and fails if the view is missing or
 * has the wrong type. unbind may run once; a second call throws IllegalStateException, because
 * target is already null.
 */
package com.dortavel.personalcenter.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class StoreAllPublishFragment_ViewBinding<T extends StoreAllPublishFragment> implements Unbinder {
  protected T target;

  public StoreAllPublishFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rclv_content = Utils.findRequiredViewAsType(source, R.id.rclv_content, "field 'rclv_content'", XRecyclerView.class);
    target.pro_view = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'pro_view'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rclv_content = null;
    target.pro_view = null;

    this.target = null;
  }
}
