package com.dortavel.fragment;

import com.dortavel.util.UserPhotoLoader;

/** Redraws the friend list once the friends' photos arrive. */
class FriendChangeCallback implements UserPhotoLoader.UserPhotoListener {
    final MsgFriendFragment parent;

    FriendChangeCallback(MsgFriendFragment parent) {
        this.parent = parent;
    }

    @Override
    public void OnGetUserPhoto(int requestId) {
        parent.friendAdapter.notifyDataSetChanged();
    }
}
