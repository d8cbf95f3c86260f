/*
 * Turns QR decoding results into messages on WebImageHelper's handler. Code 200 carries the
 * decoded text and code 300 an empty string, and ImageHandler applies them to the menu on the
 * handler's thread.
 */
package com.dortavel.widget;

import android.graphics.Bitmap;
import android.os.Message;

import com.uuzuche.lib_zxing.activity.CodeUtils;

class QrAnalyzeCallback implements CodeUtils.AnalyzeCallback {
    final WebViewLongClickListener listener;

    QrAnalyzeCallback(WebViewLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
        Message msg = listener.helper.handler.obtainMessage();
        msg.what = 200;
        msg.obj = result;
        listener.helper.handler.sendMessage(msg);
    }

    @Override
    public void onAnalyzeFailed() {
        Message msg = listener.helper.handler.obtainMessage();
        msg.what = 300;
        msg.obj = "";
        listener.helper.handler.sendMessage(msg);
    }
}
