package com.dortavel.dongdongbroker.circle;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards image-grid item taps to onItemClickOnGvImages with only the position. There is no
 * debouncing, so rapid taps all arrive.
 */
class YeWenPublishActivity_ViewBinding$12 implements AdapterView.OnItemClickListener {
  final YeWenPublishActivity_ViewBinding binding;

  final YeWenPublishActivity target;

  YeWenPublishActivity_ViewBinding$12(YeWenPublishActivity_ViewBinding binding,
      YeWenPublishActivity target) {
    this.binding = binding;
    this.target = target;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    target.onItemClickOnGvImages(position);
  }
}
