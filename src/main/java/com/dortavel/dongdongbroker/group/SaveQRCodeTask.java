/*
 * Runs off the UI thread to fetch the activity's QR code image through Glide and write it as a
 * timestamped JPEG under the external storage save folder. It then reports the outcome with a
 * toast on the UI thread. The isSaving flag is held true for the run and cleared in finally, on
 * success or failure.
 */
package com.dortavel.dongdongbroker.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.BitmapUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.util.ActivityNavigator;

import java.io.File;

class SaveQRCodeTask implements Runnable {
    private final QRCodeActivity activity;

    SaveQRCodeTask(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isSaving = true;
        try {
            // get() blocks until the image loads, which is why this runs on a worker thread;
            // Integer.MIN_VALUE for both sides asks Glide for the image's original size.
            Bitmap bmp = Glide.with(activity.mContext).load(activity.qrcode).asBitmap().centerCrop().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            String filePath = FileUtils.getExternalStoragePath() + "/dongdongBroker/Images/save";
            File fileFolder = new File(filePath);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            final String fileName = FileUtils.buildTimestampedName("qr_", ".jpg");
            final String absolutelyFilePath = filePath + "/" + fileName;
            BitmapUtils.saveBitmap(bmp, absolutelyFilePath);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityNavigator.showToast(activity.mContext, "保存成功");
                    // Asks the media scanner to index the new file so it shows up in gallery apps.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + absolutelyFilePath)));//刷新文件
                }
            });
        } catch (Exception e) {
            // Failures are logged and a toast is shown.
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityNavigator.showToast(activity.mContext, "保存失败");
                }
            });
        } finally {
            activity.isSaving = false;
        }

    }
}
