package com.dortavel.dongcircle.ui;

import com.dortavel.util.UserPhotoLoader;

/** Shows the author's photo, jobs and badge once the author is loaded. */
class UserLoadListener implements UserPhotoLoader.UserPhotoListener {
    final DongCircleDetailActivity parent;

    UserLoadListener(DongCircleDetailActivity parent) {
        this.parent = parent;
    }

    @Override
    public void OnGetUserPhoto(int requestId) {
        parent.bindUserInfo(parent.circleEntity);
    }
}
