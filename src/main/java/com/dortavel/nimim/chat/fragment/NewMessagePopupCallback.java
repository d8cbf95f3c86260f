package com.dortavel.nimim.chat.fragment;

import com.dortavel.nimim.chat.popup.NewMessagePopup;

class NewMessagePopupCallback implements NewMessagePopup.PopupClickCallback {

    final BaseChatFragment fragment;

    NewMessagePopupCallback(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPopupClick() {
        fragment.inputBar.loadHistory(fragment.unreadCount, fragment.lastMessage);
    }
}
