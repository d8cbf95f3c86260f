/*
 * Handles a tap on a second-hand row by asking the adapter's history listener, when one is set, to
 * save history.
 */
package com.dortavel.module.search;

import android.view.View;

class SecondHandClickListener implements View.OnClickListener {
  final SearchProjectAdapter.SecondHandItemDelegate owner;

  SecondHandClickListener(SearchProjectAdapter.SecondHandItemDelegate owner) {
    this.owner = owner;
  }

  @Override public void onClick(View view) {
    if (owner.outer.listener != null) {
      owner.outer.listener.saveHistory();
    }
  }
}
