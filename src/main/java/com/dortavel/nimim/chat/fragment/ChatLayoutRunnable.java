package com.dortavel.nimim.chat.fragment;

import android.widget.FrameLayout;

class ChatLayoutRunnable implements Runnable {

    final ChatLayoutListener layoutListener;

    ChatLayoutRunnable(ChatLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        if (!layoutListener.fragment.layoutAdjusted) {
            layoutListener.fragment.layoutAdjusted = true;
            int height = layoutListener.fragment.chatLayout.getHeight();
            layoutListener.fragment.backgroundImage.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height));
        }
    }
}
