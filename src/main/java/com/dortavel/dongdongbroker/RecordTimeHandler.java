/*
 * Ends a voice recording that hit the time limit. RecordTimerRunnable builds this handler on its
 * own thread's looper and posts what 0 at MAX_TIME. This handler stops the recorder and moves
 * RECODE_STATE to RECODE_OUTTIME, which ends the timer loop, and RecordTouchListener sends on
 * release.
 */
package com.dortavel.dongdongbroker;

import android.os.Handler;
import android.os.Message;

import com.dortavel.util.ToastUtil;

import java.io.IOException;

class RecordTimeHandler extends Handler
{

	RecordTimeHandler(RecordTimerRunnable runnable)
	{
		super();
		timer = runnable;
	}

	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		default:
			return;

		case 0: // '\0'
			// Only a recording that is still running is handled; the timer may post several what 0
			// messages before the state changes, and the later ones fall through here.
			if(ChatActivity2.RECODE_STATE == ChatActivity2.RECORD_ING)
			{
				ChatActivity2.RECODE_STATE = ChatActivity2.RECODE_OUTTIME;
				timer.chat.mMicUIView.setVisibility(8);
				timer.chat.bt_recording.setVisibility(0);
				timer.chat.bt_recording.setText(timer.chat.getResources().getString(R.string.press_to_speaking));
				try
				{
					timer.chat.audioRecorder.stop();
					ChatActivity2.voiceValue = 0;
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				// A recording under 0.5 s goes back to RECORD_NO, so the later finger release
				// matches neither release branch and sends nothing.
				if(ChatActivity2.recodeTime < 0.5D)
				{
					ToastUtil.show(timer.chat, "\u5f55\u97f3\u65f6\u95f4\u592a\u77ed\uff01");
					ChatActivity2.RECODE_STATE = ChatActivity2.RECORD_NO;
				} else
				if(timer.chat.isSendRecord)
				{
					ToastUtil.show(timer.chat, "\u8bed\u97f3\u6700\u957f\u4e0d\u80fd\u8d85\u8fc71\u5206\u949f\uff0c\u677e\u5f00\u53d1\u9001\uff01");
				} else
				{
					ToastUtil.show(timer.chat, "\u8bed\u97f3\u6700\u957f\u4e0d\u80fd\u8d85\u8fc71\u5206\u949f\uff01");
				}
			}
			break;
		}
	}

	final RecordTimerRunnable timer;
}
