package com.dortavel.nimim.chat.ui;

import android.graphics.Bitmap;

/**
 * Receives the downloaded image and hands it to the activity's saveBitmap.
 */
class SaveImageTarget extends com.bumptech.glide.f.b.g {
    final MenuSelectListener menuListener;

    SaveImageTarget(MenuSelectListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.f.a.c_2 glideAnimation) {
        // The resource is cast to Bitmap, so any other type throws ClassCastException.
        saveBitmap((Bitmap) resource, glideAnimation);
    }

    public void saveBitmap(Bitmap resource, com.bumptech.glide.f.a.c_2<? super Bitmap> glideAnimation) {
        menuListener.activity.saveBitmap(resource);
    }
}
