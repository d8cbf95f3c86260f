package com.dortavel.dongdongbroker.circle;

import android.text.Editable;
import android.text.TextWatcher;

import butterknife.internal.Utils;

/**
 * Content watcher. Only afterTextChanged is forwarded, and the Editable is passed as a
 * CharSequence, so the activity sees the finished text.
 */
class YeWenPublishActivity_ViewBinding$10 implements TextWatcher {
  final YeWenPublishActivity_ViewBinding binding;

  final YeWenPublishActivity target;

  YeWenPublishActivity_ViewBinding$10(YeWenPublishActivity_ViewBinding binding,
      YeWenPublishActivity target) {
    this.binding = binding;
    this.target = target;
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void afterTextChanged(Editable editable) {
    target.onAfterContentChanged(Utils.castParam(editable, "afterTextChanged", 0, "onAfterContentChanged", 0, CharSequence.class));
  }
}
