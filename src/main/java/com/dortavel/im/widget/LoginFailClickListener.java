/*
 * Handles taps on the login-failure tip: starts an IM status sync, then disables the tip so
 * repeated taps are ignored.
 */
package com.dortavel.im.widget;

import android.view.View;

import com.dortavel.im.manager.ImStatusUtil;

class LoginFailClickListener implements View.OnClickListener {
    final ImLoginFailLayout layout;

    LoginFailClickListener(ImLoginFailLayout imLoginFailLayout) {
        layout = imLoginFailLayout;
    }
    @Override
    public void onClick(View v) {
        ImStatusUtil.syncImStatus();
        layout.tipView.setClickable(false);
    }
}
