/*
 * Handles the recording timeout on the thread that built it. Message 0 stops a running recording,
 * sets RECODE_STATE to RECODE_OUTTIME, restores the record button and shows a toast. Sending or
 * deleting the file is left to VoiceTouchListener's release handling.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dortavel.util.ToastUtil;

import java.io.IOException;

class VoiceTimeHandler extends Handler {

	final VoiceRecordTimer timer;

	VoiceTimeHandler(final VoiceRecordTimer voicerecordtimer) {
		super();
		timer = voicerecordtimer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The timer repeats message 0 until the state changes, so only the first message acts.
			if (ChatActivity.RECODE_STATE == ChatActivity.RECORD_ING) {
				ChatActivity.RECODE_STATE = ChatActivity.RECODE_OUTTIME; // 录音超时
				timer.chatActivity.mMicUIView.setVisibility(View.GONE);
				timer.chatActivity.bt_recording.setVisibility(View.VISIBLE);
				timer.chatActivity.bt_recording.setText(timer.chatActivity
						.getResources().getString(R.string.press_to_speaking));
				try {
					timer.chatActivity.audioRecorder.stop();// 录音结束
					ChatActivity.voiceValue = 0;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Under 0.5 s the state returns to RECORD_NO, so a later release does nothing.
				// Otherwise the toast text depends on isSendRecord.
				if (ChatActivity.recodeTime < 0.5) {
					ToastUtil.show(
							(Context)timer.chatActivity, "录音时间太短！");
					ChatActivity.RECODE_STATE = ChatActivity.RECORD_NO;
				} else {
					if (timer.chatActivity.isSendRecord) {
						ToastUtil
						.show(
								(Context)timer.chatActivity,
								"语音最长不能超过1分钟，松开发送！");
					} else {
						ToastUtil.show(
								(Context)timer.chatActivity, "语音最长不能超过1分钟！");
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
