/*
 * Click handler for CircleShareChooseFriendsActivity that dispatches on the view id. Cancel closes
 * the screen, and the search row hides itself, shows the keyword field and opens the keyboard. The
 * share button calls shareToFriends, and the group and expert rows open the recent-chat or
 * free-expert chooser with the same share data, then finish.
 */
package com.dortavel.im.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;

class ChooseFriendsClickListener implements View.OnClickListener {

    final CircleShareChooseFriendsActivity activity;


    ChooseFriendsClickListener(CircleShareChooseFriendsActivity shareActivity) {
        this.activity = shareActivity;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clicks on any other id are ignored.
            default:
                return;
            case R.id.tv_cancel:
                activity.mContext.finish();
                return;
            case R.id.llyt_search_click:
                activity.llytSearchClick.setVisibility(View.GONE);
                activity.edtKeyword.setVisibility(View.VISIBLE);
                // The field is made focusable before requestFocus, since requestFocus does nothing
                // on a view that cannot take focus.
                activity.edtKeyword.setFocusable(true);
                activity.edtKeyword.setFocusableInTouchMode(true);
                activity.edtKeyword.requestFocus();
                activity.inputMethodManager.showSoftInput(activity.edtKeyword, InputMethodManager.SHOW_FORCED);
                return;
            case R.id.btn_share:
                activity.shareToFriends();
                return;
            case R.id.llyt_group:
                // When the VIP check fails, the screen stays open.
                if (ActivityNavigator.checkVipWithTip(activity.mContext)) {
                    ActivityNavigator.startChooseRecentChat(activity.mContext, activity.shareJsonData, activity.shareType);
                    activity.finish();
                    return;
                }
                return;
            case R.id.llyt_experts:
                ActivityNavigator.startChooseFreeExpert(activity.mContext, activity.shareJsonData, activity.shareType);
                activity.finish();
        }
    }
}
