/*
 * Handles taps on the back button, the search bar, the search cancel view and the whole-group row
 * of ChatAtListActivity, telling them apart by comparing the clicked view with the activity's
 * fields. Search opening and closing switch between two layouts and show or hide the soft
 * keyboard, and the whole-group row returns a result to the calling screen.
 */
package com.dortavel.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChatAtListClickListener implements View.OnClickListener {
    final ChatAtListActivity activity;

    ChatAtListClickListener(ChatAtListActivity chatAtListActivity) {
        this.activity = chatAtListActivity;
    }

    public void onClick(View view) {
        if (view == this.activity.backButton) {
            this.activity.finish();
        } else if (view == this.activity.searchClickLayout) {
            this.activity.searchClickLayout.setVisibility(View.GONE);
            this.activity.searchInputLayout.setVisibility(View.VISIBLE);
            // The edit box is made focusable first because requestFocus has no effect on a view
            // that cannot take focus.
            this.activity.searchEdit.setFocusable(true);
            this.activity.searchEdit.setFocusableInTouchMode(true);
            this.activity.searchEdit.requestFocus();
            this.activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (view == this.activity.searchCancelView) {
            this.activity.searchInputLayout.setVisibility(View.GONE);
            this.activity.searchClickLayout.setVisibility(View.VISIBLE);
            // Clearing the text leaves the field empty the next time search is opened.
            this.activity.searchEdit.setText("");
            // The keyboard is hidden through the edit box's window token, so it closes for the
            // window the box sits in.
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchEdit.getWindowToken(), 0);
        } else if (view == this.activity.allUserLayout) {
            // The result carries fixed string extras, USERID "all" and SOURCETYPE "0", plus a
            // fixed display name, and finish hands them to the caller with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("USERNAME", "全部成员");
            intent.putExtra("USERID", "all");
            intent.putExtra("SOURCETYPE", "0");
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
