/*
 * Maps list gestures to paged comment loading. A refresh resets offset to 0 and calls
 * loadComments(1). A load-more moves offset up by one and calls loadComments(2), unless the pages
 * loaded so far already cover totalCount.
 */
package com.dortavel.fragment.group;

import com.dortavel.widget.PullToRefreshListView;

class DynamicDetailCommentRefreshListener implements PullToRefreshListView.RefreshListener {

  final DynamicDetailCommentFragment fragment;

  DynamicDetailCommentRefreshListener(DynamicDetailCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.offset = 0;
    fragment.loadComments(1);
  }

  @Override
  public void onLoadMore() {
    if (fragment.totalCount < ((fragment.offset + 1) * fragment.pageSize)) {
      return;
    }
    fragment.offset++;
    fragment.loadComments(2);
  }
}
