/*
 * On every touch action this scrolls the chat to the bottom, forces the soft keyboard up for the
 * touched view, and closes the photo panel if it is open.
 */
package com.dortavel.dongdongbroker;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TouchToBottomListener
    implements View.OnTouchListener
{

    TouchToBottomListener(ChatActivity2 activity)
    {
        super();
        chat = activity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        chat.chatViewScroll2Bottom();
        chat.imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        chat.isShowKeyBoard = true;
        if(chat.isShowPhotoUI)
        {
            chat.isShowPhotoUI = false;
            chat.llyt_photo.setVisibility(View.GONE);
        }
        // Returning false lets the view still handle the touch itself.
        return false;
    }

    final ChatActivity2 chat;
}
