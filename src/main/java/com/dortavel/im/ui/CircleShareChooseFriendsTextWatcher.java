/*
 * On each edit, filters the activity's friendList into its reusable friendPool and hands the
 * result to shareFriendAdapter. The watcher keeps no state of its own.
 */
package com.dortavel.im.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.dortavel.entity.ChatFriendEntity;

/**
 * Shows the friends whose name contains the typed keyword; an empty keyword shows all.
 */
class CircleShareChooseFriendsTextWatcher implements TextWatcher {
    final CircleShareChooseFriendsActivity activity;

    CircleShareChooseFriendsTextWatcher(CircleShareChooseFriendsActivity activity) {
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
        // Trimmed, so text made only of spaces shows the whole list.
        String keyword = s.toString().trim();
        if (keyword.isEmpty()) {
            activity.shareFriendAdapter.setFriends(activity.friendList);
            return;
        }
        // friendPool is cleared and refilled in place, so the adapter gets the same list object
        // for every non-empty keyword.
        activity.friendPool.clear();
        for (ChatFriendEntity entity : activity.friendList) {
            // Case-sensitive substring test; friends without a name never match.
            if (entity.UserName != null && entity.UserName.contains(keyword)) {
                activity.friendPool.add(entity);
            }
        }
        activity.shareFriendAdapter.setFriends(activity.friendPool);
    }
}
