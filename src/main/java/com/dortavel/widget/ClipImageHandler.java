/*
 * Main-thread handler for ClipImageView: message 1 makes the view build its base matrix and only
 * then sets touchEnabled. Other message codes are ignored.
 */
package com.dortavel.widget;

import android.os.Handler;
import android.os.Message;

class ClipImageHandler extends Handler {

    final ClipImageView clipView;

    ClipImageHandler(ClipImageView clipImageView) {
        this.clipView = clipImageView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            clipView.initBaseMatrix();
            clipView.touchEnabled = true;
        }
    }
}
