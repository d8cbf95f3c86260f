/*
 * Downloads the loader's current source through Glide on a worker thread and copies the cached
 * file to a destination path. It reports the result to the loader's SimpleLoadCallback and asks
 * the media scanner to index that path.
 */
package com.dortavel.circle.util;

import android.media.MediaScannerConnection;

import com.dortavel.common.util.file.FileUtils;
import com.dortavel.nimim.login.ImSession;

import java.io.File;

class SaveImageTask implements Runnable {

    final ImageLoader2 owner;
    /**
     * Destination file path given to ImageLoader2.saveTo.
     */
    final String url;

    SaveImageTask(ImageLoader2 owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        // The request is built here on the worker thread, from the loader fields as they stand
        // when the task runs, forced to the plain drawable type.
        owner.gifMode = false;
        owner.bitmapMode = false;
        com.bumptech.glide.DrawableTypeRequest request = ((com.bumptech.glide.DrawableTypeRequest) owner.buildRequest());

        com.bumptech.glide.request.FutureTarget futureTarget = request.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            File file = (File) futureTarget.get();
            boolean success = FileUtils.copyFile(file.getAbsolutePath(), url);
            // Notifies the callback only when one is set; the media scan below runs either way.
            if (owner.callback != null) {
                if (success)
                    owner.callback.onSuccess();
                else
                    owner.callback.onFail();
            }
        } catch (Exception e) {
            if (owner.callback != null)
                owner.callback.onFail();
        }

        MediaScannerConnection.scanFile(ImSession.getInstance().getContext(), new String[]{url},  null, null);
    }
}
