package com.dortavel.dongdongbroker;

import android.view.MotionEvent;
import android.view.View;

class ChatActivity$9 implements android.view.View.OnTouchListener {

    final ChatActivity chatActivity;

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        chatActivity.chatViewScroll2Bottom();
        chatActivity.imm.showSoftInput(view, 2);
        chatActivity.isShowKeyBoard = true;
        // Hides the photo panel so it and the keyboard are not both shown.
        if (chatActivity.isShowPhotoUI) {
            chatActivity.isShowPhotoUI = false;
            chatActivity.llyt_photo.setVisibility(8);
        }
        // Returning false lets the view still handle the touch itself.
        return false;
    }

    ChatActivity$9(ChatActivity chatactivity) {
        chatActivity = chatactivity;
    }
}
