/*
 * Routes the download fragment's messages. What 1 rebinds the list as it is, what 2 rebinds it
 * after stopping all download tasks, and any other value is ignored.
 */
package com.dortavel.fragment.groupfile;

import android.os.Handler;
import android.os.Message;

class GroupFileDownloadHandler extends Handler {

  final GroupFileDownloadFragment fragment;

  GroupFileDownloadHandler(GroupFileDownloadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 1) {
      fragment.bindDownloadList(false);
    } else if (msg.what == 2) {
      fragment.bindDownloadList(true);
    }
  }
}
