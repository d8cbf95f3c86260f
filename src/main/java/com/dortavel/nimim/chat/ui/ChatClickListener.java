/*
 * Single click listener for the chat header, which tells views apart by identity. Back dismisses
 * the face panel, lets the message list handle back, then finishes the activity; title and info
 * clicks go to the overridable hooks.
 */
package com.dortavel.nimim.chat.ui;

import android.view.View;

class ChatClickListener implements View.OnClickListener {
    final BaseChatActivity activity;

    ChatClickListener(BaseChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.backButton) {
            activity.inputBar.dismissFacePanel(true);
            activity.messageListView.onBackPressed();
            activity.finish();
        } else if (v == activity.titleView) {
            activity.onTitleClick();
        } else if (v == activity.infoButton) {
            activity.onInfoClick();
        }
    }
}
