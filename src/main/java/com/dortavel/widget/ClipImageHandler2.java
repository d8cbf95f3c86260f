/*
 * Main-thread handler for ClipImageView2: message 1 makes the view build its base matrix and only
 * then sets touchEnabled. Other message codes are ignored.
 */
package com.dortavel.widget;

import android.os.Handler;
import android.os.Message;

class ClipImageHandler2 extends Handler {

    final ClipImageView2 clipView2;

    ClipImageHandler2(ClipImageView2 clipImageView2) {
        this.clipView2 = clipImageView2;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            clipView2.initBaseMatrix();
            clipView2.touchEnabled = true;
        }
    }
}
