/*
 * Handles messages for DynamicDetailCommentFragment. What 1 ends a refresh or load and decides
 * whether load-more stays enabled; what 2 shows actionDialog.
 */
package com.dortavel.fragment.group;

import android.os.Handler;
import android.os.Message;

class DynamicDetailCommentHandler extends Handler {

  final DynamicDetailCommentFragment fragment;

  DynamicDetailCommentHandler(DynamicDetailCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1:
        //未填满一页时表明数据已全部加载，禁用加载更多
        if (fragment.totalCount < ((fragment.offset + 1) * fragment.pageSize)) {
          fragment.listView.setLoadMoreEnabled(false);
        } else {
          fragment.listView.setLoadMoreEnabled(true);
        }
        fragment.listView.finishRefresh();
        break;
      case 2:
        fragment.actionDialog.show();
        break;
      default:
        break;
    }
  }
}
