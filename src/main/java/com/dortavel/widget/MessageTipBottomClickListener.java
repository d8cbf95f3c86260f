/*
 * Passes taps on the tip dialog's bottom row to the listener's ClickBottomBtn.
 */
package com.dortavel.widget;

import android.view.View;

class MessageTipBottomClickListener implements View.OnClickListener {
    MessageTipBottomClickListener(MessageTipDialog messageTipDialog) {
        this.dialog = messageTipDialog;
    }

    final MessageTipDialog dialog;

    /**
     * Requires setListener to have been called before the row is tapped.
     */
    public void onClick(View v) {
        dialog.listener.ClickBottomBtn();
    }
}
