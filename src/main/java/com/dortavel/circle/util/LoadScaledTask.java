/*
 * Fetches an image at full size into Glide's cache, then decodes a center-cropped bitmap of the
 * requested size. It reports the file, that bitmap and a 100x100 scaled copy to the bitmap
 * callback, all on a worker thread.
 */
package com.dortavel.circle.util;

import android.graphics.Bitmap;

import java.io.File;

class LoadScaledTask implements Runnable {
    final ImageLoader2 owner;
    final int width;
    final int height;
    private final com.bumptech.glide.DrawableTypeRequest request;
    private final ImageLoader2.BitmapLoadCallback callback;

    LoadScaledTask(ImageLoader2 owner, int w, int h) {
        this.owner = owner;
        this.width = w;
        this.height = h;
        // The request and callback are captured on the caller's thread at construction, so later
        // changes to the shared loader do not affect this task.
        owner.gifMode = false;
        owner.bitmapMode = false;
        this.request = ((com.bumptech.glide.DrawableTypeRequest) owner.buildRequest());
        this.callback = owner.bitmapCallback;
    }

    @Override
    public void run() {
        // Integer.MIN_VALUE is Glide's original-size marker; get() blocks until the file is on
        // disk.
        com.bumptech.glide.request.FutureTarget futureTarget = request.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            File file = (File) futureTarget.get();
            com.bumptech.glide.request.FutureTarget targetB = request.asBitmap().centerCrop().into(width, height);
            Bitmap b = (Bitmap) targetB.get();
            Bitmap bLow = null;
            if (b != null)
                bLow = Bitmap.createScaledBitmap(b, 100, 100, true);
            if (callback != null)
                callback.onSuccess(file, b , bLow);
        } catch (Exception e) {
            if (callback != null)
                callback.onFail();
        }
    }
}
