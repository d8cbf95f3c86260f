/*
 * Keeps the send dialog's character counter label and its pending request content in step with the
 * text field on every edit.
 */
package com.dortavel.widget;

import android.text.Editable;
import android.text.TextWatcher;

class HouseQiangSendDialogTextWatcher implements TextWatcher {
    HouseQiangSendDialogTextWatcher(HouseQiangSendDialog houseQiangSendDialog) {
        this.dialog = houseQiangSendDialog;
    }

    final HouseQiangSendDialog dialog;

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length against 100; typing 12 characters yields 发送(12/100).
        dialog.tv_put_message.setText(String.format("发送(%d/100)", s.length()));
        // Stores the full text on each change, so requireItem always holds the latest content.
        dialog.requireItem.QiangContent = s.toString();
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
