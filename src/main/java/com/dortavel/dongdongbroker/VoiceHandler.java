/*
 * Updates the recording overlay from timer messages: what 1 sets the volume meter from the static
 * voiceValue, and what 2 shows the seconds left, taken from arg1, in place of the tip.
 */
package com.dortavel.dongdongbroker;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VoiceHandler extends Handler
{

    VoiceHandler(ChatActivity2 activity)
    {
        super();
        chat = activity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            return;

        case 1: // '\001'
            chat.arm_volume.setLevel(ChatActivity2.voiceValue);
            return;

        case 2: // '\002'
	         // arg1 holds the whole seconds left, which are filled into the can_say_time format
	         // string.
	         String s = String.format(chat.getString(R.string.can_say_time), new Object[] {
	                     Integer.valueOf(message.arg1)
	         });
	         chat.tv_voice_lasttime.setVisibility(View.VISIBLE);
	         chat.tv_voice_tip.setVisibility(View.GONE);
	         chat.tv_voice_lasttime.setText(s);
	         return;
        }
    }

    final ChatActivity2 chat;
}
