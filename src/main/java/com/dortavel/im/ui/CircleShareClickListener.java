/*
 * Routes clicks on the circle-share screen by view id. Cancel hides the keyboard and closes the
 * screen. The new-chat, group and expert rows open their choosers with the same share data and
 * type. The search bar becomes an editable field. Each share button starts a multi-share.
 */
package com.dortavel.im.ui;

import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;

class CircleShareClickListener implements View.OnClickListener {
    final CircleShareActivity activity;

    CircleShareClickListener(CircleShareActivity circleShareActivity) {
        this.activity = circleShareActivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // The keyboard is hidden before finish, while the screen's views are still
                // attached.
                CircleShareActivity.hideSystemKeyBoard(this.activity, this.activity.tv_cancel);
                this.activity.finish();
                return;
            case R.id.rlly_creating_new_chat:
                ActivityNavigator.startCircleShareChooseFriends(this.activity, this.activity.shareJsonData, this.activity.shareType);
                return;
            case R.id.llyt_search_click:
                this.activity.llyt_search_click.setVisibility(View.GONE);
                this.activity.edt_keyword.setVisibility(View.VISIBLE);
                // Focusability is set before requestFocus, because a view that cannot take focus
                // ignores the request.
                this.activity.edt_keyword.setFocusable(true);
                this.activity.edt_keyword.setFocusableInTouchMode(true);
                this.activity.edt_keyword.requestFocus();
                this.activity.showKeyboard(this.activity);
                return;
            case R.id.llyt_group:
                ActivityNavigator.startChooseGroup(this.activity, this.activity.shareJsonData, this.activity.shareType);
                return;
            case R.id.llyt_experts:
                ActivityNavigator.startChooseFreeExpert(this.activity, this.activity.shareJsonData, this.activity.shareType);
                return;
            case R.id.btn_share:
                // Each share button passes its own id, so multShare receives which of the two
                // buttons was pressed.
                this.activity.multShare(R.id.btn_share);
                return;
            case R.id.btn_share_group:
                this.activity.multShare(R.id.btn_share_group);
                return;
            default:
                return;
        }
    }
}
