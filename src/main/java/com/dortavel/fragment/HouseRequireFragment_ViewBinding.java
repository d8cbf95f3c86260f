/*
 * Looks up the fragment's views by id, stores them into its fields, and hooks the price and
 * room-type rows to click listeners built with the fragment. unbind clears those fields and
 * listeners; it may be called only once.
 */
package com.dortavel.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class HouseRequireFragment_ViewBinding implements Unbinder {
  private HouseRequireFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view that received it.
   */
  private View llytPriceView;

  private View llytHuxingView;

  public HouseRequireFragment_ViewBinding(final HouseRequireFragment target, View source) {
    this.target = target;

    View view;
    target.pro_view = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'pro_view'", LoadingView.class);
    target.rclv_content = Utils.findRequiredViewAsType(source, R.id.rclv_content, "field 'rclv_content'", XRecyclerView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // A required view that is missing from the layout makes the lookup throw instead of leaving
    // the field null.
    view = Utils.findRequiredView(source, R.id.llyt_price, "field 'llytPrice' and method 'onViewClick'");
    target.llytPrice = Utils.castView(view, R.id.llyt_price, "field 'llytPrice'", LinearLayout.class);
    llytPriceView = view;
    // Both this binding and the fragment are handed to the click listener.
    view.setOnClickListener(new HouseRequireViewClick1(this, target));
    target.ivPrice = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'ivPrice'", ImageView.class);
    target.tvHuxing = Utils.findRequiredViewAsType(source, R.id.tv_huxing, "field 'tvHuxing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_huxing, "field 'llytHuxing' and method 'onViewClick'");
    target.llytHuxing = Utils.castView(view, R.id.llyt_huxing, "field 'llytHuxing'", LinearLayout.class);
    llytHuxingView = view;
    view.setOnClickListener(new HouseRequireViewClick2(this, target));
    target.ivHuxing = Utils.findRequiredViewAsType(source, R.id.iv_huxing, "field 'ivHuxing'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
  }

  @Override
  public void unbind() {
    HouseRequireFragment target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pro_view = null;
    target.rclv_content = null;
    target.tvPrice = null;
    target.llytPrice = null;
    target.ivPrice = null;
    target.tvHuxing = null;
    target.llytHuxing = null;
    target.ivHuxing = null;
    target.tv_hint = null;

    // Removing the listeners keeps the views from holding on to listeners built with the fragment.
    llytPriceView.setOnClickListener(null);
    llytPriceView = null;
    llytHuxingView.setOnClickListener(null);
    llytHuxingView = null;
  }
}
