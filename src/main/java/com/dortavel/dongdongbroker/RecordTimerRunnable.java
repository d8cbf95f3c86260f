/*
 * Times a voice recording on a background thread while RECODE_STATE stays RECORD_ING, adding 0.2 s
 * to the shared recodeTime after each 200 ms sleep. Each tick posts the volume to the activity's
 * uiHandler, and from 50 s a countdown; reaching MAX_TIME posts what 0 to RecordTimeHandler.
 */
package com.dortavel.dongdongbroker;

import android.os.Handler;
import android.os.Message;

class RecordTimerRunnable implements Runnable
{

	RecordTimerRunnable(ChatActivity2 activity)
	{
		chat = activity;
		imgHandle = new RecordTimeHandler(this);
	}

	public void run()
	{
		ChatActivity2.recodeTime = 0.0F;
		while(ChatActivity2.RECODE_STATE == ChatActivity2.RECORD_ING) 
			if(ChatActivity2.recodeTime >= (float)ChatActivity2.MAX_TIME && ChatActivity2.MAX_TIME != 0)
			{
				// There is no sleep on this path, so what 0 is posted again and again until the
				// handler moves RECODE_STATE off RECORD_ING; a MAX_TIME of 0 turns the limit off.
				imgHandle.sendEmptyMessage(0);
			} else
			{
				try
				{
					Thread.sleep(200L);
					float tempTime = ChatActivity2.recodeTime;
					tempTime += 0.2D;
					ChatActivity2.recodeTime = tempTime;
					// during the last seconds, post the remaining whole seconds to the UI
					if(ChatActivity2.recodeTime < ChatActivity2.MAX_TIME
							&& ChatActivity2.recodeTime >= 50f)
					{
						// Rounding to tenths absorbs float drift from the repeated 0.2 steps:
						// 52.000004 gives 520, a whole second, and with a MAX_TIME of 60 arg1 is
						// 8.
						int tempRecTime = (int)(Integer.valueOf(Math.round(ChatActivity2.recodeTime * 10F))).intValue();
						if(tempRecTime  % 10 == 0)
						{
							Message message = Message.obtain();
							message.what = 2;
							tempRecTime /= 10;
							message.arg1 = ChatActivity2.MAX_TIME - tempRecTime;
							chat.uiHandler.sendMessage(message);
						}
					}
					
					// This is checked again because the recording may have ended during the sleep.
					if(ChatActivity2.RECODE_STATE == ChatActivity2.RECORD_ING)
					{
						ChatActivity2.voiceValue = chat.audioRecorder.getVolume();
						chat.uiHandler.sendEmptyMessage(1);
					}
				}
				catch (InterruptedException e)
				{
					// An interrupt does not end the loop; only a change of RECODE_STATE does.
					e.printStackTrace();
				}
			}
	}

	final ChatActivity2 chat;
	Handler imgHandle;
}
