/*
 * Passes the trimmed text to the activity after every edit, so each keystroke triggers a refresh.
 * The other two callbacks do nothing.
 */
package com.dortavel.im.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the share targets by the typed keyword.
 */
class CircleShareTextWatcher implements TextWatcher {
    final CircleShareActivity activity;

    CircleShareTextWatcher(CircleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes " ab " and "ab" the same keyword. What counts as a match is decided in
        // setDataToRefresh.
        activity.setDataToRefresh(s.toString().trim());
    }
}
