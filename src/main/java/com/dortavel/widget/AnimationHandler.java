/*
 * Runs the money popup's delayed animation steps, queued by its animation listener: what 1 starts
 * the left-scale animation on imageTwo, what 2 hides imageOne and dismisses the popup, and other
 * codes do nothing.
 */
package com.dortavel.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AnimationHandler extends Handler {
  final MoneyPopup popup;

  AnimationHandler(MoneyPopup popup) {
    this.popup = popup;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1:
        popup.imageTwo.startAnimation(popup.scaleLeftAnim);
        break;
      case 2:
        popup.imageOne.setVisibility(View.INVISIBLE);
        popup.dismiss();
        break;
    }
  }
}
