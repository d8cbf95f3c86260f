package com.dortavel.dongdongbroker.circle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards face row clicks to onClickView. The debouncing base ignores repeat clicks until it
 * re-enables on the main thread.
 */
class YeWenPublishActivity_ViewBinding$15 extends DebouncingOnClickListener {
  final YeWenPublishActivity_ViewBinding binding;

  final YeWenPublishActivity target;

  YeWenPublishActivity_ViewBinding$15(YeWenPublishActivity_ViewBinding binding,
      YeWenPublishActivity target) {
    this.binding = binding;
    this.target = target;
  }

  public void doClick(View view) {
    target.onClickView(view);
  }
}
