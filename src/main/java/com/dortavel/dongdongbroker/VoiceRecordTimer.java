/*
 * Runs on a worker thread while ChatActivity's static RECODE_STATE is RECORD_ING. Every 200 ms it
 * adds 0.2 to recodeTime, samples the recorder volume and posts countdown and volume messages to
 * uiHandler. Once MAX_TIME is reached, it repeats message 0 to VoiceTimeHandler, which ends the
 * recording.
 */
package com.dortavel.dongdongbroker;

import android.os.Handler;
import android.os.Message;

class VoiceRecordTimer implements Runnable {
	final ChatActivity chatActivity;
	Handler imgHandle;

	VoiceRecordTimer(final ChatActivity chatactivity) {
		super();
		chatActivity = chatactivity;
		// VoiceTimeHandler binds to the constructing thread's Looper and changes views, so this
		// object must be built on the UI thread.
		imgHandle = new VoiceTimeHandler(this);
	}

	@Override
	public void run() {

		// The timer resets the time itself at start, so each recording counts from zero.
		ChatActivity.recodeTime = 0;

		while (ChatActivity.RECODE_STATE == ChatActivity.RECORD_ING) {
			if ((ChatActivity.recodeTime >= ChatActivity.MAX_TIME)
					&& (ChatActivity.MAX_TIME != 0)) {
				// The loop keeps sending message 0 without sleeping until VoiceTimeHandler moves
				// RECODE_STATE off RECORD_ING.
				imgHandle.sendEmptyMessage(0);
				continue;
			}
			try {
				Thread.sleep(200);
				ChatActivity.recodeTime += 0.2;

				// Rounding to tenths absorbs drift from repeated 0.2 additions. For example, with
				// a MAX_TIME of 60, a time of 500 gives arg1 10, then one message per whole second
				// down to arg1 1.
				final int time = (int) Math.round(ChatActivity.recodeTime * 10);
				if ((time < ChatActivity.MAX_TIME * 10)
						&& (time >= 500)) {
					if ((time % 10) == 0) {
						final Message msg = Message.obtain();
						msg.what = 2;
						msg.arg1 = (ChatActivity.MAX_TIME - (time / 10));
						chatActivity.uiHandler.sendMessage(msg);
					}
				}

				if (ChatActivity.RECODE_STATE == ChatActivity.RECORD_ING) {
					ChatActivity.voiceValue = chatActivity.audioRecorder
					.getVolume();
					chatActivity.uiHandler.sendEmptyMessage(1);
				}
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
