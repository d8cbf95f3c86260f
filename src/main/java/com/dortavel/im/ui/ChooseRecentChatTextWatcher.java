/*
 * Passes the search text to the activity's friend filter after each edit. Blank text clears the
 * filter.
 */
package com.dortavel.im.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ChooseRecentChatTextWatcher implements TextWatcher {
    final ChooseRecentChatActivity activity;

    ChooseRecentChatTextWatcher(ChooseRecentChatActivity chooseRecentChatActivity) {
        this.activity = chooseRecentChatActivity;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        if (this.activity.searchEdit.getText().toString().trim().equals("")) {
            // Text made only of spaces is treated as empty and sent as null.
            this.activity.filterFriends(null);
        } else {
            // The text is trimmed before filtering, so "  ab " is filtered as "ab".
            this.activity.filterFriends(this.activity.searchEdit.getText().toString().trim());
        }
    }
}
