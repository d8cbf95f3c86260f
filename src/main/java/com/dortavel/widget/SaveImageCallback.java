/*
 * Reports the result of saving an image as an empty message to the helper's handler: 400 on
 * success and 500 on failure. ImageHandler turns each into a toast.
 */
package com.dortavel.widget;

import com.dortavel.circle.util.ImageLoader2;

class SaveImageCallback implements ImageLoader2.SimpleLoadCallback {
    final ImageMenuSelectListener parent;

    SaveImageCallback(ImageMenuSelectListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        parent.helper.handler.sendEmptyMessage(400);
    }

    @Override
    public void onFail() {
        parent.helper.handler.sendEmptyMessage(500);
    }
}
