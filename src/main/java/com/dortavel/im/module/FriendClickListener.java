/*
 * Toggles a friend's selection when the whole row is tapped, writing the new value into the
 * adapter's shared checkedStates map and redrawing the list.
 */
package com.dortavel.im.module;

import android.view.View;

import com.dortavel.entity.FriendEntity;

class FriendClickListener implements View.OnClickListener {
    final FriendEntity friend;
    final ShareFriendAdapter adapter;

    FriendClickListener(ShareFriendAdapter adapter, FriendEntity friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        String key = friend.UID;
        boolean state = true;
        // A UID with no entry counts as unchecked, so the first tap stores true.
        if (adapter.checkedStates.containsKey(key)) {
            state = !adapter.checkedStates.get(key).booleanValue();
        }
        adapter.checkedStates.put(key, state);
        // The redraw makes getView set this row's checkbox from the stored state.
        adapter.notifyDataSetChanged();
    }
}
