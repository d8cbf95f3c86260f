package com.dortavel.nimim.chat.fragment;

import android.os.Handler;
import android.view.ViewTreeObserver;

class ChatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BaseChatFragment fragment;

    ChatLayoutListener(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        new Handler().post(new ChatLayoutRunnable(this));
    }
}
