/*
 * Whatever request id arrives, re-binds the parent fragment's circle list with its first keyword
 * so the rows pick up the loaded photos.
 */
package com.dortavel.search.fragment;

import com.dortavel.util.UserPhotoLoader;

/** Redraws the circle results once the posters' photos arrive. */
class CirclePhotoListener implements UserPhotoLoader.UserPhotoListener {
    final SearchResultDongFragment parent;

    CirclePhotoListener(SearchResultDongFragment parent) {
        this.parent = parent;
    }

    @Override
    public void OnGetUserPhoto(int requestId) {
        // keywords must hold at least one element, or this line throws.
        parent.circleAdapter.setData(parent.circleList, parent.keywords[0]);
    }
}
