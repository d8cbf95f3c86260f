/*
 * Scrolls the chat list to its last row when it gets message what 1; any other code is ignored.
 */
package com.dortavel.dongdongbroker;

import android.os.Handler;
import android.os.Message;

class ListScrollHandler extends Handler
{

    ListScrollHandler(ChatActivity2 activity)
    {
        super();
        chat = activity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 1: // '\001'
            if(chat.lv_chat != null)
            {
                // Selecting getCount() - 1 brings the newest row into view; with 12 rows that is
                // position 11.
                chat.lv_chat.setSelection(chat.lv_chat.getCount() - 1);
                return;
            }
            break;
        }
    }

    final ChatActivity2 chat;
}
