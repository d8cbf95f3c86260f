/*
 * Passes taps on the tip dialog's upper button to the listener's ClickUpBtn.
 */
package com.dortavel.widget;

import android.view.View;

class MessageTipUpClickListener implements View.OnClickListener {
    MessageTipUpClickListener(MessageTipDialog messageTipDialog) {
        this.dialog = messageTipDialog;
    }

    final MessageTipDialog dialog;

    /**
     * Requires setListener to have been called before the button is tapped.
     */
    public void onClick(View v) {
        dialog.listener.ClickUpBtn();
    }
}
