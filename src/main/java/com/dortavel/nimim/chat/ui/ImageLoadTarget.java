/*
 * Glide target for one pager page that drives a progress bar and a gesture image view. It shows
 * the bar when a load starts, then either puts the decoded bitmap into the image view or shows a
 * toast on failure, hiding the bar in both cases. The adapter is held only to reach its activity
 * as the toast context.
 */
package com.dortavel.nimim.chat.ui;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.dortavel.common.util.ToastUtils;
import com.dortavel.common.widget.gestureimageview.GestureImageView;
import com.dortavel.nimim.chat.ui.ShowImgActivity.ImagePagerAdapter;

class ImageLoadTarget extends SimpleTarget {
    final ImagePagerAdapter adapter;
    final ProgressBar progressBar;
    final GestureImageView imageView;

    ImageLoadTarget(ImagePagerAdapter adapter, ProgressBar progressBar, GestureImageView imageView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // On failure a toast is shown and the progress bar is hidden.
        progressBar.setVisibility(View.GONE);
        ToastUtils.show(adapter.activity, "下载失败");
    }

    @Override
    public void onLoadStarted(Drawable placeholderDrawable) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // The raw resource is cast to Bitmap, so the request must be a bitmap load; any other
        // resource type throws ClassCastException here.
        showBitmap((Bitmap) resource, glideAnimation);
    }

    public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        progressBar.setVisibility(View.GONE);
        imageView.setImageBitmap(resource);
    }
}
