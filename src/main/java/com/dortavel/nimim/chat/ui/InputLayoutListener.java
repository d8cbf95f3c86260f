/*
 * When the NewMessagePopup is clicked, asks the activity's message list to load history from its
 * pending position and pending message.
 */
package com.dortavel.nimim.chat.ui;

import com.dortavel.nimim.chat.popup.NewMessagePopup;

class InputLayoutListener implements NewMessagePopup.PopupClickCallback {
    final BaseChatActivity activity;

    InputLayoutListener(BaseChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onPopupClick() {
        activity.messageListView.loadHistory(activity.pendingPosition, activity.pendingMessage);
    }
}
