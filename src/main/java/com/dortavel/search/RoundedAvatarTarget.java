/*
 * Glide target that takes each loaded bitmap and wraps it in a RoundedBitmapDrawable built with
 * the context's resources. It shows that drawable in the ImageView in place of the plain bitmap;
 * SearchUtils.loadAvatar creates one per load.
 */
package com.dortavel.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

final class RoundedAvatarTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {

        /**
         * Supplies the resources used to create the drawable.
         */
        final Context context;

        RoundedAvatarTarget(ImageView view, Context context) {
            super(view);
            this.context = context;
        }

        @Override
        protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable roundedImage = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            roundedImage.setCircular(true);
            roundedImage.setCornerRadius(15);
            setDrawable(roundedImage);
        }
    }
