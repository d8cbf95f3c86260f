/*
 * Drives hold-to-talk voice recording from touch events. A press starts a new AudioRecorder and a
 * thread running chatActivity.ImgThread. Dragging above the touched view switches to cancel mode,
 * and dragging back switches to send mode. A release or cancel stops the recording and then either
 * sends it or deletes the file. State is shared through ChatActivity's static RECODE_STATE,
 * recodeTime and voiceValue, which VoiceRecordTimer and VoiceTimeHandler also use. A sent
 * recording is stored through ChatHistoryDao, appended to mData and passed to sendMsg.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.dortavel.db.ChatHistoryDao;
import com.dortavel.model.ChatMessage;
import com.dortavel.entity.Chat_Voice;
import com.dortavel.util.AudioRecorder;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.util.ToastUtil;

import java.io.IOException;
import java.net.URLEncoder;

class VoiceTouchListener implements View.OnTouchListener {

	final ChatActivity chatActivity;

	VoiceTouchListener(final ChatActivity chatactivity) {
		super();
		chatActivity = chatactivity;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// getY is relative to the touched view, so a negative value means the finger is above its
		// top edge; the move case uses this to choose cancel mode.
		float rawY = event.getY();
		switch (event.getAction()) {
		case 0: // D
			// A press while a recording is already running is ignored.
			if (ChatActivity.RECODE_STATE == ChatActivity.RECORD_ING) {
				return false;
			}
			// The busy player is released and replaced rather than paused, so mediaPlayer is a
			// fresh instance afterwards.
			if ((chatActivity.mediaPlayer != null)
					&& (chatActivity.mediaPlayer.isPlaying()))
			{
				this.chatActivity.mediaPlayer.release();
				this.chatActivity.mediaPlayer = new MediaPlayer();
				chatActivity.adapter.stopVoice(); // 停止本页面的语音
			}

			// Every press starts in send mode; only dragging up or a cancel event turns it off.
			chatActivity.isSendRecord = true;
			// bShowViewTip is true while the red cancel tip is showing, so this restores the white
			// tip left over from an earlier drag.
			if (chatActivity.bShowViewTip) {
				chatActivity.tv_voice_tip.setText(chatActivity.getResources()
						.getString(R.string.up_to_cancel));
				chatActivity.tv_voice_tip.setTextColor(Color.WHITE);
				chatActivity.tv_voice_tip.setVisibility(View.VISIBLE);
				chatActivity.tv_voice_lasttime.setVisibility(View.GONE);
				chatActivity.bShowViewTip = false;
			}
			// Each press gets its own recorder, and release later reads its getFilePath to encode
			// or delete.
			chatActivity.audioRecorder = new AudioRecorder();
			// This is set before the record thread starts; VoiceRecordTimer's loop, for one, runs
			// only while the state is RECORD_ING.
			ChatActivity.RECODE_STATE = ChatActivity.RECORD_ING; // 设置模式为录音中
			chatActivity.mMicUIView.setVisibility(View.VISIBLE);

			chatActivity.arm_volume.setVisibility(View.VISIBLE);
			chatActivity.imgv_volume.setVisibility(View.VISIBLE);

			chatActivity.tv_voice_tip.setVisibility(View.VISIBLE);
			chatActivity.tv_voice_lasttime.setVisibility(View.GONE);
			chatActivity.imgv_rec_cancel.setVisibility(View.GONE);

			try {
				chatActivity.audioRecorder.start();
				// 时间线程
			} catch (IOException e) {
				e.printStackTrace();
				// On a start failure the state goes back to RECORD_NO and no thread starts, so a
				// later release matches neither branch and does nothing.
				ChatActivity.RECODE_STATE = ChatActivity.RECORD_NO;
				chatActivity.mMicUIView.setVisibility(View.GONE);
				ToastUtil.show((Context)chatActivity, "录音失败！");
				return false;
			}
			chatActivity.recordThread = new Thread(chatActivity.ImgThread);
			chatActivity.recordThread.start();
			break;
		case 3: // C
			// A cancelled gesture ends the recording like a release, and the recording is discarded.
			chatActivity.isSendRecord = false;
		case 1: // U
			// This branch handles a recording that is still running. A recording that already
			// timed out was stopped by VoiceTimeHandler and goes to the RECODE_OUTTIME branch
			// instead.
			if (ChatActivity.RECODE_STATE == ChatActivity.RECORD_ING) {
				ChatActivity.RECODE_STATE = ChatActivity.RECODE_ED; // 正常录音结束
				chatActivity.mMicUIView.setVisibility(View.GONE);
				chatActivity.bt_recording.setVisibility(View.VISIBLE);
				chatActivity.bt_recording.setText(chatActivity.getResources()
						.getString(R.string.press_to_speaking));
				try {
					chatActivity.audioRecorder.stop();// 正常录音结束
					ChatActivity.voiceValue = 0;
				} catch (IOException e) {
					e.printStackTrace();
				}

				// recodeTime grows in 0.2 s steps from the timer, so a release before enough ticks
				// falls below MIX_TIME and nothing is sent.
				if (ChatActivity.recodeTime < ChatActivity.MIX_TIME) {
					ToastUtil.show(
							(Context)chatActivity, "录音时间太短！");
					ChatActivity.RECODE_STATE = ChatActivity.RECORD_NO;
				} else {
					if (chatActivity.isSendRecord) {
						final String strRecFile = FileUtils.encodeFile(
								chatActivity.audioRecorder.getFilePath());
						// A null or empty encoded file is reported as a send failure, and no
						// message is created or stored.
						if ((strRecFile == null) || (strRecFile.length() == 0)) {
							ToastUtil.show(
									(Context)chatActivity,
									"语音发送失败！");
						} else {
							chatActivity.entity = new ChatMessage(
									chatActivity.user.getUserName(), 1, strRecFile,
									DateUtil.getCurrentTime());
							chatActivity.entity.setMessageType(2);
							chatActivity.entity.setDirection(1);
							final Chat_Voice voice = new Chat_Voice();
							// This is the string form of recodeTime, which after repeated 0.2
							// additions may carry extra decimal digits.
							voice.length = ChatActivity.recodeTime + "";// 语音发送显示的时长格式
							// The encoded file text is URL-encoded inside the JSON content, while
							// the ChatMessage constructor receives the unencoded text.
							voice.voice = URLEncoder.encode(strRecFile);
							voice.voiceId = 0;
							final Gson gson = new Gson();
							chatActivity.entity.setContent(gson.toJson(voice));
							// Status 4 is stored before sending; ChatMessageHandler later sets 1
							// or 3 on the entry with this row id.
							chatActivity.entity.setSendStatus(4);

							final ChatHistoryDao dao = new ChatHistoryDao(
									chatActivity);
							chatActivity.entity.setToUser(chatActivity.UserYou);
							chatActivity.entity.setHeadUrl(chatActivity.YourHead);
							chatActivity.entity
							.setUserType(chatActivity.userType);
							chatActivity.entity.setUserId(chatActivity.UserId);
							chatActivity.entity.setNickName(chatActivity.YourName);
							// The returned row id becomes the message id, which ChatMessageHandler
							// matches in mData when the send result arrives, so it must be set
							// before sendMsg.
							final int rowid = dao
							.insert(chatActivity.entity);
							dao.close();
							chatActivity.entity.setId(rowid);
							chatActivity.newMessageSize = chatActivity.newMessageSize + 1;// 为语音消息添加新的消息数
							chatActivity.mData.add(chatActivity.entity);
							chatActivity.getData();
							chatActivity.sendMsg(chatActivity.entity);

						}
					} else {
						ToastUtil.show(
								(Context)chatActivity,
								"取消发送！");
						FileUtils.deleteFile(
								chatActivity.audioRecorder.getFilePath());
					}
				}
			} else if (ChatActivity.RECODE_STATE == ChatActivity.RECODE_OUTTIME) {
				ChatActivity.RECODE_STATE = ChatActivity.RECODE_ED; // 正常录音超时
				chatActivity.mMicUIView.setVisibility(View.GONE);
				chatActivity.bt_recording.setVisibility(View.VISIBLE);
				chatActivity.bt_recording.setText(chatActivity.getResources()
						.getString(R.string.press_to_speaking));
				// isSendRecord reflects the finger position at release, so dragging up after the
				// timeout still discards the file.
				if (chatActivity.isSendRecord) {
					final String strRecFile = FileUtils.encodeFile(
							chatActivity.audioRecorder.getFilePath());
					if ((strRecFile == null) || (strRecFile.length() == 0)) {
						ToastUtil.show(
								(Context)chatActivity, "语音发送失败！");
					} else {
						chatActivity.entity = new ChatMessage(
								chatActivity.user.getUserName(), 1, strRecFile,
								DateUtil.getCurrentTime());
						chatActivity.entity.setMessageType(2);
						chatActivity.entity.setDirection(1);
						final Chat_Voice voice = new Chat_Voice();
						voice.length = ChatActivity.recodeTime + "";// 语音发送显示的时长格式
						voice.voice = URLEncoder.encode(strRecFile);
						final Gson gson = new Gson();
						chatActivity.entity.setContent(gson.toJson(voice));
						chatActivity.entity.setSendStatus(4);

						final ChatHistoryDao dao = new ChatHistoryDao(
								chatActivity);
						chatActivity.entity.setToUser(chatActivity.UserYou);
						chatActivity.entity.setHeadUrl(chatActivity.YourHead);

						chatActivity.entity.setUserType(chatActivity.userType);
						chatActivity.entity.setUserId(chatActivity.UserId);
						chatActivity.entity.setNickName(chatActivity.YourName);

						final int rowid = dao
						.insert(chatActivity.entity);
						dao.close();
						chatActivity.entity.setId(rowid);
						chatActivity.newMessageSize = chatActivity.newMessageSize + 1;// 为语音消息添加新的消息数
						chatActivity.mData.add(chatActivity.entity);
						chatActivity.getData();
						chatActivity.sendMsg(chatActivity.entity);
					}
				} else {
					ToastUtil.show(
							(Context)chatActivity, "取消发送！");
					FileUtils.deleteFile(
							chatActivity.audioRecorder.getFilePath());
				}
			}
			break;
		case 2: // M
			// Dragging above the view arms cancel; the recording keeps running until release.
			if (rawY < 0) {
				Logger.verbose("ChatActivity",
						"y = " + rawY);
				chatActivity.isSendRecord = false; // 取消录音
				chatActivity.mMicUIView.setVisibility(View.VISIBLE);
				chatActivity.arm_volume.setVisibility(View.GONE);
				chatActivity.imgv_volume.setVisibility(View.GONE);
				chatActivity.imgv_rec_cancel.setVisibility(View.VISIBLE);
				// The bShowViewTip check changes the tip text and color only on a switch between
				// modes, not on every move event.
				if (!chatActivity.bShowViewTip) {
					chatActivity.tv_voice_tip.setText(chatActivity
							.getResources().getString(R.string.release_to_cancel));
					chatActivity.tv_voice_tip.setTextColor(Color.RED);
					chatActivity.tv_voice_tip.setVisibility(View.VISIBLE);
					chatActivity.tv_voice_lasttime.setVisibility(View.GONE);
					chatActivity.bShowViewTip = true;
				}
				chatActivity.bt_recording.setText(chatActivity
						.getResources().getString(R.string.release_to_cancel));
			} else {
				Logger.verbose("ChatActivity",
						"MotionEvent.ACTION_MOVE" + " y = " + rawY);
				chatActivity.isSendRecord = true; // 正常录音
				chatActivity.mMicUIView.setVisibility(View.VISIBLE);
				chatActivity.arm_volume.setVisibility(View.VISIBLE);
				chatActivity.imgv_volume.setVisibility(View.VISIBLE);
				chatActivity.imgv_rec_cancel.setVisibility(View.GONE);
				// Moving back inside the view undoes the cancel tip only if it was showing.
				if (chatActivity.bShowViewTip) {
					chatActivity.tv_voice_tip.setText(chatActivity
							.getResources().getString(R.string.up_to_cancel));
					chatActivity.tv_voice_tip.setTextColor(Color.WHITE);
					chatActivity.tv_voice_tip.setVisibility(View.VISIBLE);
					chatActivity.tv_voice_lasttime.setVisibility(View.GONE);
					chatActivity.bShowViewTip = false;
				}
				chatActivity.bt_recording.setText(chatActivity
						.getResources().getString(R.string.up_to_cancel));
			}
			break;
		default:
			break;
		}
		// Returning false does not consume the event, so the view's own touch handling also runs.
		return false;
	}
}
