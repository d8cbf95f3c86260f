package com.dortavel.fragment;

import com.dortavel.util.UserPhotoLoader;

/** Redraws the square's posts once the posters' photos arrive. */
class SquarePhotoListener implements UserPhotoLoader.UserPhotoListener {
    final SquareFragment parent;

    SquarePhotoListener(SquareFragment parent) {
        this.parent = parent;
    }

    @Override
    public void OnGetUserPhoto(int requestId) {
        parent.circleAdapter.setData(parent.circleList);
    }
}
