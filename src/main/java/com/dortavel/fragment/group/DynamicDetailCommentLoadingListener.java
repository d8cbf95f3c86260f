/*
 * When the loading view's button reports id -1, shows a loading dialog and reloads comments from
 * the first page. Like a pull-to-refresh, it resets offset to 0 and calls loadComments with 1.
 */
package com.dortavel.fragment.group;

import com.dortavel.widget.LoadingView;

class DynamicDetailCommentLoadingListener implements LoadingView.OnButtonClickListener {

  final DynamicDetailCommentFragment fragment;

  DynamicDetailCommentLoadingListener(DynamicDetailCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void btnClick(int id) {
    if (id == -1) {
      if (!fragment.isAdded()) {
        return;
      }
      fragment.createLoadingDialog(fragment.getActivity(), "加载中");
      fragment.offset = 0;
      fragment.loadComments(1);
    }
  }
}
