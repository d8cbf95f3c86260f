package com.dortavel.nimim.chat.fragment;

import android.os.Handler;
import android.os.Message;

import com.dortavel.nimim.R;

class UnreadPopupHandler extends Handler {

    final BaseChatFragment fragment;

    UnreadPopupHandler(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1000) {
            if (!fragment.isAdded()) {
                return;
            }
            fragment.newMessagePopup.setUnreadCount(fragment.unreadCount);
            fragment.newMessagePopup.show(fragment.getActivity().findViewById(R.id.imgbtn_info), fragment.sessionType);
        }
    }
}
