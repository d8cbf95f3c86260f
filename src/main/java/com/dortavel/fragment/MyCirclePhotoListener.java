/*
 * Each reported request, whatever its requestId, redraws the owning fragment's whole post list
 * through its adapter.
 */
package com.dortavel.fragment;

import com.dortavel.util.UserPhotoLoader;

/** Redraws one's posts once the photos arrive. */
class MyCirclePhotoListener implements UserPhotoLoader.UserPhotoListener {
    final MyDongCircleFragment parent;

    MyCirclePhotoListener(MyDongCircleFragment parent) {
        this.parent = parent;
    }

    @Override
    public void OnGetUserPhoto(int requestId) {
        parent.circleAdapter.notifyDataSetChanged();
    }
}
