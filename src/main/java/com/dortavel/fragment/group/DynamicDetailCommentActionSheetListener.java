/*
 * Acts on the choice made in a DynamicDetailCommentFragment's action sheet. Index 0 formats the
 * fragment's replyText with TopicFormatter.formatTopicTags, copies it to the clipboard and shows a
 * toast. Index 1 removes the comment at the fragment's pageIndex, and index 2 only closes the
 * sheet. Each of these three closes actionDialog if it is still showing; other indices do nothing.
 */
package com.dortavel.fragment.group;

import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.TopicFormatter;
import com.dortavel.common.util.StringUtils;
import com.dortavel.widget.SelectDialog;

class DynamicDetailCommentActionSheetListener implements SelectDialog.OnItemSelectListener {

  final DynamicDetailCommentFragment fragment;

  DynamicDetailCommentActionSheetListener(DynamicDetailCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void selectItem(int index) {
    switch (index) {
      //复制
      case 0:
        String replyStr = TopicFormatter.formatTopicTags(fragment.replyText);
        StringUtils.copyToClipboard(fragment.getActivity(), replyStr);
        ActivityNavigator.showToast(fragment.getActivity(), "复制成功");
        if (fragment.actionDialog.isShowing()) {
          fragment.actionDialog.dismiss();
        }
        break;
      //删除
      case 1:
        fragment.removeComment(fragment.pageIndex);
        if (fragment.actionDialog.isShowing()) {
          fragment.actionDialog.dismiss();
        }
        break;
      //取消
      case 2:
        if (fragment.actionDialog.isShowing()) {
          fragment.actionDialog.dismiss();
        }
        break;
      default:
        break;
    }
  }
}
