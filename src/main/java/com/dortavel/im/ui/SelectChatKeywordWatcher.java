/*
 * Holds only its activity; on every edit it hands over the trimmed text and leaves all matching to
 * filterFriends.
 */
package com.dortavel.im.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the friends by the typed keyword.
 */
class SelectChatKeywordWatcher implements TextWatcher {
    final SelectChatFriendActivity activity;

    SelectChatKeywordWatcher(SelectChatFriendActivity activity) {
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
        // Trimming makes "  li " and "li" the same keyword, and text made only of spaces arrives
        // as "".
        activity.filterFriends(s.toString().trim());
    }
}
