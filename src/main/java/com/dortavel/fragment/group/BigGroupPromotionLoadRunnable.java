/*
 * Asks the fragment's presenter for a full reload of promotions, with the first argument true, for
 * its teamId and groupId.
 */
package com.dortavel.fragment.group;

class BigGroupPromotionLoadRunnable implements Runnable {

  final BigGroupPromotionFragment fragment;

  BigGroupPromotionLoadRunnable(BigGroupPromotionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.getPresenter().loadPromotions(true, fragment.teamId, fragment.groupId);
  }
}
