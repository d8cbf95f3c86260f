/*
 * Handles a tap on a new-house row. It first asks the adapter's history listener, when one is set,
 * to save history. It then opens the entity's detail URL in a browser, but only if that URL is not
 * blank.
 */
package com.dortavel.module.search;

import android.view.View;

import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.search.SearchProjectNewHouseEntity;
import com.dortavel.util.ActivityNavigator;

class NewHouseClickListener implements View.OnClickListener {
  final SearchProjectAdapter.NewHouseItemDelegate owner;

  final SearchProjectNewHouseEntity entity;

  NewHouseClickListener(SearchProjectAdapter.NewHouseItemDelegate owner,
      SearchProjectNewHouseEntity entity) {
    this.owner = owner;
    this.entity = entity;
  }

  @Override public void onClick(View view) {
    if (owner.outer.listener != null) {
      owner.outer.listener.saveHistory();
    }
    if (!StringUtils.isBlank(entity.DetailUrl)) {
      ActivityNavigator.startBrowser(owner.outer.context3, entity.DetailUrl);
    }
  }
}
