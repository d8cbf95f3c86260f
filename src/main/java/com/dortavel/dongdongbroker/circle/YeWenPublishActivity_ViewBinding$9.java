package com.dortavel.dongdongbroker.circle;

import android.view.View;

/**
 * Forwards focus gains and losses of the content field to onFocusChanged, which the title field
 * also uses.
 */
class YeWenPublishActivity_ViewBinding$9 implements View.OnFocusChangeListener {
  final YeWenPublishActivity_ViewBinding binding;

  final YeWenPublishActivity target;

  YeWenPublishActivity_ViewBinding$9(YeWenPublishActivity_ViewBinding binding,
      YeWenPublishActivity target) {
    this.binding = binding;
    this.target = target;
  }

  public void onFocusChange(View view, boolean hasFocus) {
    target.onFocusChanged(view, hasFocus);
  }
}
