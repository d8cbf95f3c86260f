/*
 * Handles taps on a BigGroupPromotionFragment's post and join buttons, reading the fragment's
 * groupId and response fields directly. Posting opens the add-promotion screen. Joining first
 * needs a token and a response whose IsDelete flag is clear. It then switches a BigGroupActivity
 * host's pager to page 0, or opens group validation from a GroupChatActivity host; any other host
 * gets nothing.
 */
package com.dortavel.fragment.group;

import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.group.BigGroupActivity;
import com.dortavel.entity.group.GroupJsonResponse;
import com.dortavel.im.ui.GroupChatActivity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

class BigGroupPromotionClickListener implements View.OnClickListener {

  final BigGroupPromotionFragment fragment;

  BigGroupPromotionClickListener(BigGroupPromotionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Both buttons need the host activity, so a tap on a detached fragment is ignored.
    if (fragment.getActivity() == null) {
      return;
    }
    switch (v.getId()) {
      case R.id.iv_post:
        //发帖
        ActivityNavigator.startAddPromotion(fragment.getActivity(), fragment.groupId, "");
        break;
      case R.id.btn_join:
        if (!BrokerHelper.requireToken(fragment.getActivity())) {
          return;
        }
        // Assumes response and its Data, a GroupJsonResponse, are already loaded. When IsDelete is
        // set, the response Message is shown and the join stops.
        if (((GroupJsonResponse) fragment.response.Data).IsDelete) {
          ActivityNavigator.showToast(fragment.getActivity(), fragment.response.Message);
          return;
        }
        //加入
        if (fragment.getActivity() instanceof BigGroupActivity) {
          BigGroupActivity activity = (BigGroupActivity) fragment.getActivity();
          if (activity.viewPager != null) {
            activity.viewPager.setCurrentItem(0);
          }
        }
        else if (fragment.getActivity() instanceof GroupChatActivity) {
          ActivityNavigator.startGroupVaildate((GroupChatActivity) fragment.getActivity(), fragment.groupId, 0);
        }
        break;
    }
  }
}
