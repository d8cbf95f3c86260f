/*
 * When a user with a token taps a comment row, passes the matching comment to the fragment's
 * sendCommentBroadcast with 1 as the second argument.
 */
package com.dortavel.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.entity.group.GroupDynamicCommentEntity;
import com.dortavel.util.BrokerHelper;

class DynamicDetailCommentItemClickListener implements AdapterView.OnItemClickListener {

  final DynamicDetailCommentFragment fragment;

  DynamicDetailCommentItemClickListener(DynamicDetailCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (!fragment.isAdded()) {
      return;
    }
    if (!BrokerHelper.hasToken(fragment.getActivity())) {
      return;
    }
    // Position 0 maps to no comment, so comments are indexed as position - 1: position 1 maps to
    // comments[0]. Positions past the end of the list are dropped by the next check.
    if (position < 1) {
      return;
    }
    if (fragment.comments == null || fragment.comments.size() == 0 || fragment.comments.size() <= (position - 1)) {
      return;
    }
    GroupDynamicCommentEntity entity = fragment.comments.get(position - 1);
    fragment.sendCommentBroadcast(entity, 1);
  }
}
