/*
 * Forwards the outcome of QR decoding started by a long press to the activity's imageHandler as a
 * message, so the activity acts on it through that Handler rather than inside this callback.
 */
package com.dortavel.nimim.chat.ui;

import android.graphics.Bitmap;
import android.os.Message;

class QrAnalyzeCallback implements com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback {
    final ImageLongClickListener longClickListener;

    QrAnalyzeCallback(ImageLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
        // 识别成功（200），把识别结果交给界面的 Handler
        Message msg = longClickListener.adapter.activity.imageHandler.obtainMessage();
        msg.what = 200;
        // The decoded text travels as msg.obj, while the failure message carries no payload.
        msg.obj = result;
        longClickListener.adapter.activity.imageHandler.sendMessage(msg);
    }

    @Override
    public void onAnalyzeFailed() {
        // 识别失败（300）
        Message msg = longClickListener.adapter.activity.imageHandler.obtainMessage();
        msg.what = 300;
        longClickListener.adapter.activity.imageHandler.sendMessage(msg);
    }
}
