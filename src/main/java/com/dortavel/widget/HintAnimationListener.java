/*
 * Chains the money popup's animations, matched by identity against its fields: the top scale shows
 * imageTwo and starts the right scale, the right scale queues message 1 after 700 ms, and the left
 * scale hides imageTwo and queues message 2 after 300 ms for the popup's handler.
 */
package com.dortavel.widget;

import android.view.View;
import android.view.animation.Animation;

class HintAnimationListener implements Animation.AnimationListener {
  final MoneyPopup popup;

  HintAnimationListener(MoneyPopup popup) {
    this.popup = popup;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (popup.scaleTopAnim == animation) {
      popup.imageTwo.setVisibility(View.VISIBLE);
      popup.imageTwo.startAnimation(popup.scaleRightAnim);
    } else if (popup.scaleRightAnim == animation) {
      popup.handler.sendEmptyMessageDelayed(1, 700);
    } else if (popup.scaleLeftAnim == animation) {
      popup.imageTwo.setVisibility(View.INVISIBLE);
      popup.handler.sendEmptyMessageDelayed(2, 300);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
