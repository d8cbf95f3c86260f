/*
 * Runs after each edit and reads the fragment's items, pendingItems and adapter directly.
 * Filtering clears and refills pendingItems in place, so the adapter receives the same list object
 * for every non-empty keyword.
 */
package com.dortavel.im.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dortavel.entity.ChatFriendEntity;

/**
 * Narrows the friend rows to those whose name contains the search text; an empty text shows all
 * rows again.
 */
class SearchTextWatcher implements TextWatcher {

    final ChatFriendListFragment fragment;

    SearchTextWatcher(ChatFriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Until the friend list is loaded, edits are ignored.
        if (fragment.items == null) {
            return;
        }
        // Trimmed, so text made only of spaces counts as empty.
        String keyword = s.toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            fragment.adapter.setFriends(fragment.items);
            return;
        }
        fragment.pendingItems.clear();
        for (ChatFriendEntity entity : fragment.items) {
            // Rows flagged isCurrentLetterFirst and rows without a name are left out. Matching is
            // a case-sensitive substring test.
            if (!entity.isCurrentLetterFirst && entity.UserName != null && entity.UserName.contains(keyword)) {
                fragment.pendingItems.add(entity);
            }
        }
        fragment.adapter.setFriends(fragment.pendingItems);
    }
}
