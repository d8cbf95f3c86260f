package com.dortavel.widget;

import android.text.Editable;
import android.text.TextWatcher;

class ClearButtonWatcher implements TextWatcher {
    ClearButtonWatcher(CustomEditText editText) {
        this.editText = editText;
    }

    final CustomEditText editText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Shows or hides the clear button as the text becomes non-empty or empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        editText.updateDrawables();
    }
}
