/*
 * Glide target that receives the bitmap fetched for the save option and passes it to the
 * activity's saveBitmap, which does the writing.
 */
package com.dortavel.nimim.chat.ui;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;

class SaveImageTarget extends SimpleTarget {
    final MenuSelectListener menuListener;

    SaveImageTarget(MenuSelectListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // The cast relies on the asBitmap load set up in MenuSelectListener.
        saveBitmap((Bitmap) resource, glideAnimation);
    }

    public void saveBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        menuListener.activity.saveBitmap(resource);
    }
}
