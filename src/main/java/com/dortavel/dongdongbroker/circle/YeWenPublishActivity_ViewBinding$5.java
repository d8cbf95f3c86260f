package com.dortavel.dongdongbroker.circle;

import android.text.Editable;
import android.text.TextWatcher;

import butterknife.internal.Utils;

/**
 * Title watcher. onBeforeTitleChanged receives the text as it was before each edit, and
 * onAfterTitleChanged receives it afterwards.
 */
class YeWenPublishActivity_ViewBinding$5 implements TextWatcher {
  final YeWenPublishActivity_ViewBinding binding;

  final YeWenPublishActivity target;

  YeWenPublishActivity_ViewBinding$5(YeWenPublishActivity_ViewBinding binding,
      YeWenPublishActivity target) {
    this.binding = binding;
    this.target = target;
  }

  /**
   * The start, count and after arguments are dropped, so the activity sees only the old text, not
   * which range changed.
   */
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    target.onBeforeTitleChanged(s);
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public void afterTextChanged(Editable editable) {
    target.onAfterTitleChanged(Utils.castParam(editable, "afterTextChanged", 0, "onAfterTitleChanged", 0, CharSequence.class));
  }
}
