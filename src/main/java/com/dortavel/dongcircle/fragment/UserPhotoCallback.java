package com.dortavel.dongcircle.fragment;

import com.dortavel.util.UserPhotoLoader;

/** Redraws the topic's posts once the posters' photos arrive. */
class UserPhotoCallback implements UserPhotoLoader.UserPhotoListener {
    final DongCircleTopicHotAndNewFragment parent;

    UserPhotoCallback(DongCircleTopicHotAndNewFragment parent) {
        this.parent = parent;
    }

    @Override
    public void OnGetUserPhoto(int requestId) {
        parent.adapter.setData(parent.circleList);
    }
}
