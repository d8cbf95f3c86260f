/*
 * Handles a tap on a filter option: stores its tagged value as the adapter's selection, then
 * rebinds the rows so only that option shows selected. Finally it notifies the listener.
 */
package com.dortavel.module.search;

import android.view.View;

class SearchFilterClickListener implements View.OnClickListener {
  final SearchFilterAdapter owner;

  SearchFilterClickListener(SearchFilterAdapter owner) {
    this.owner = owner;
  }

  @Override public void onClick(View view) {
    view.setSelected(true);
    owner.selectedValue = (int) view.getTag();
    owner.notifyDataSetChanged();
    if (owner.listener != null) {
      owner.listener.onItemClick(view, owner.selectedValue);
    }
  }
}
