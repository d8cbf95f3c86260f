/*
 * Passes pull-to-refresh gestures to the fragment's presenter. A pull calls loadPromotions with
 * true and a load-more calls it with false, each with the fragment's current teamId and groupId.
 */
package com.dortavel.fragment.group;

import com.dortavel.widget.PullToRefreshListView;

class BigGroupPromotionRefreshListener implements PullToRefreshListView.RefreshListener {

  final BigGroupPromotionFragment fragment;

  BigGroupPromotionRefreshListener(BigGroupPromotionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.getPresenter().loadPromotions(true, fragment.teamId, fragment.groupId);
  }

  @Override
  public void onLoadMore() {
    fragment.getPresenter().loadPromotions(false, fragment.teamId, fragment.groupId);
  }
}
