/*
 * On a long press of a comment row, shows LinkSpanUtil's copy menu for that comment's
 * CommentDetail text. It first checks that the fragment is attached, that the user has a token and
 * that position - 1 falls inside comments. The comment itself is then read from commentAdapter at
 * that index.
 */
package com.dortavel.fragment.group;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dortavel.entity.group.GroupDynamicCommentEntity;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LinkSpanUtil;

class DynamicDetailCommentItemLongClickListener implements AdapterView.OnItemLongClickListener {

  final DynamicDetailCommentFragment fragment;

  DynamicDetailCommentItemLongClickListener(DynamicDetailCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
    if (!fragment.isAdded()) {
      return true;
    }
    if (!BrokerHelper.hasToken(fragment.getActivity())) {
      return true;
    }
    if (position < 1) {
      return true;
    }

    Message msg = new Message();
    if (fragment.comments == null || fragment.comments.size() == 0 || fragment.comments.size() <= (position - 1)) {
      return true;
    }
    else {
      msg.obj = fragment.commentAdapter.getItem(position - 1);
    }
    GroupDynamicCommentEntity comment = (GroupDynamicCommentEntity) fragment.commentAdapter.getItem(position - 1);
    if (!fragment.isAdded()) {
      return true;
    }
    LinkSpanUtil.showCopyMenu(fragment.getActivity(), comment.CommentDetail);
    return true;
  }
}
