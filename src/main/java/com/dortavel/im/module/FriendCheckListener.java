/*
 * Records a friend's checkbox state in the adapter's shared checkedStates map under the friend's
 * UID, overwriting any earlier entry, and then asks the owning activity to refresh.
 */
package com.dortavel.im.module;

import android.widget.CompoundButton;

import com.dortavel.entity.FriendEntity;

class FriendCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FriendEntity friend;
    final ShareFriendAdapter adapter;

    FriendCheckListener(ShareFriendAdapter adapter, FriendEntity friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String key = friend.UID;
        adapter.checkedStates.put(key, isChecked);
        adapter.activity.refresh(999);
    }
}
