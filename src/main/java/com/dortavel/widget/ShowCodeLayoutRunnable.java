/*
 * Deferred task that has the dialog save its llyt_code layout through saveQrCode.
 */
package com.dortavel.widget;

class ShowCodeLayoutRunnable implements Runnable {
  final DongStoreCodeDialog dialog;

  ShowCodeLayoutRunnable(DongStoreCodeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.saveQrCode(dialog.llyt_code);
  }
}
