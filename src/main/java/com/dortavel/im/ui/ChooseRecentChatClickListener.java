/*
 * Routes clicks on the recent-chat chooser by view id. Cancel closes the screen, share sends the
 * current selection, the new-chat row opens the friend chooser with the same share data, and the
 * search bar turns into an editable field.
 */
package com.dortavel.im.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;

class ChooseRecentChatClickListener implements View.OnClickListener {
    final ChooseRecentChatActivity activity;

    ChooseRecentChatClickListener(ChooseRecentChatActivity chooseRecentChatActivity) {
        this.activity = chooseRecentChatActivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // The screen is closed through the activity.activity field, not through the
                // listener's own activity reference.
                this.activity.activity.finish();
                return;
            case R.id.btn_share:
                this.activity.shareSelected();
                return;
            case R.id.rlly_creating_new_chat:
                // The share JSON and the share type are passed on unchanged, so the friend chooser
                // shares the same content.
                ActivityNavigator.startCircleShareChooseFriends(this.activity.activity, this.activity.shareJson, this.activity.shareType);
                return;
            case R.id.llyt_search_click:
                this.activity.searchClickLayout.setVisibility(View.GONE);
                this.activity.searchEdit.setVisibility(View.VISIBLE);
                // Focusability is set before requestFocus, because a view that cannot take focus
                // ignores the request.
                this.activity.searchEdit.setFocusable(true);
                this.activity.searchEdit.setFocusableInTouchMode(true);
                this.activity.searchEdit.requestFocus();
                // SHOW_FORCED keeps the keyboard open until it is hidden on purpose.
                this.activity.inputMethodManager.showSoftInput(this.activity.searchEdit, InputMethodManager.SHOW_FORCED);
                return;
            default:
                return;
        }
    }
}
