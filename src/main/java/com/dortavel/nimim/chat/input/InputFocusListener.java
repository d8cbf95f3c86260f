/*
 * On any focus change, gained or lost, clears the input hint and rechecks whether the send or the
 * add button should show.
 */
package com.dortavel.nimim.chat.input;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
    final ChatInputBar host;

    InputFocusListener(ChatInputBar host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        host.inputEdit.setHint("");
        host.updateSendButton(host.inputEdit);
    }
}
