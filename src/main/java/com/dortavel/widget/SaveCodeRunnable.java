/*
 * Finishes a save: closes the dialog if it is still showing, shows a success toast, and broadcasts
 * a media-scanner request for filePath as a file URI so the saved file is indexed.
 */
package com.dortavel.widget;

import android.content.Intent;
import android.net.Uri;

import com.dortavel.util.ActivityNavigator;

class SaveCodeRunnable implements Runnable {
  final DongStoreCodeDialog dialog;

  final String filePath;

  SaveCodeRunnable(DongStoreCodeDialog dialog, String filePath) {
    this.dialog = dialog;
    this.filePath = filePath;
  }

  @Override
  public void run() {
    if (dialog.isShowing()) {
      dialog.dismiss();
    }
    ActivityNavigator.showToast(dialog.context, "保存成功");
    dialog.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
  }
}
