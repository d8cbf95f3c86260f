/*
 * Runs press-to-talk voice recording from touches on the record button, sharing the static
 * RECODE_STATE with the timer thread and RecordTimeHandler. A press starts a new AudioRecorder and
 * timer thread. A drag above the button's top edge turns isSendRecord off, and dragging back turns
 * it on. A release sends the recording or deletes it, and a cancel discards it. A sent recording
 * is encoded from its file, wrapped as Chat_Voice JSON in a ChatMessage, stored through
 * ChatHistoryDao, added to mData and passed to sendMsg. Every branch returns false, leaving the
 * event to the view's own handling.
 */
package com.dortavel.dongdongbroker;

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

class RecordTouchListener
  implements View.OnTouchListener
{

    RecordTouchListener(ChatActivity2 activity)
    {
        super();
        chat = activity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        float y = event.getY();
        switch(event.getAction())
        {
        case 0: // '\0'
            // A second ACTION_DOWN during a recording is ignored, so the running recorder and
            // timer thread are not replaced.
            if(ChatActivity2.RECODE_STATE == ChatActivity2.RECORD_ING)
                return false;
            // A voice message that is playing is stopped before recording starts; a fresh
            // MediaPlayer replaces the released one so the field never holds a released player,
            // and the adapter's play marks are reset.
            if(chat.mediaPlayer != null && chat.mediaPlayer.isPlaying())
            {
                chat.mediaPlayer.release();
                chat.mediaPlayer = new MediaPlayer();
                chat.adapter.resetPlayState();
            }
            // Each press starts in send mode; ACTION_MOVE may switch it off.
            chat.isSendRecord = true;
            // When bShowViewTip is true the cancel tip is showing, so it is put back to the normal
            // tip.
            if(chat.bShowViewTip)
            {
                chat.tv_voice_tip.setText(chat.getResources().getString(R.string.up_to_cancel));
                chat.tv_voice_tip.setTextColor(-1);
                chat.tv_voice_tip.setVisibility(0);
                chat.tv_voice_lasttime.setVisibility(8);
                chat.bShowViewTip = false;
            }
            // A new recorder is made for each press, and the one from the last press is dropped.
            chat.audioRecorder = new AudioRecorder();
            // The state is set before start() so that a failure can revert it; visibility 0 is
            // VISIBLE and 8 is GONE.
            ChatActivity2.RECODE_STATE = ChatActivity2.RECORD_ING;
            chat.mMicUIView.setVisibility(0);
            chat.arm_volume.setVisibility(0);
            chat.imgv_volume.setVisibility(0);
            chat.tv_voice_tip.setVisibility(0);
            chat.tv_voice_lasttime.setVisibility(8);
            chat.imgv_rec_cancel.setVisibility(8);
            // A failed start ends the recording state with a toast, so no timer thread runs.
            try
            {
                chat.audioRecorder.start();
            }
            catch(IOException e)
            {
                e.printStackTrace();
                ChatActivity2.RECODE_STATE = ChatActivity2.RECORD_NO;
                chat.mMicUIView.setVisibility(8);
                ToastUtil.show(chat, "\u5f55\u97f3\u5931\u8d25\uff01");
                return false;
            }
            // A new thread runs chat.ImgThread on each press, and only after start() has
            // succeeded.
            chat.recordThread = new Thread(chat.ImgThread);
            chat.recordThread.start();
            break;

        // This is ACTION_UP. Only RECORD_ING and RECODE_OUTTIME act here; any other state does
        // nothing.
        case 1: // '\001'
            if(ChatActivity2.RECODE_STATE == ChatActivity2.RECORD_ING)
            {
                // Leaving RECORD_ING ends the timer loop before the recorder is stopped.
                ChatActivity2.RECODE_STATE = ChatActivity2.RECODE_ED;
                chat.mMicUIView.setVisibility(8);
                chat.bt_recording.setVisibility(0);
                chat.bt_recording.setText(chat.getResources().getString(R.string.press_to_speaking));
                try
                {
                    chat.audioRecorder.stop();
                    ChatActivity2.voiceValue = 0;
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
                if(ChatActivity2.recodeTime < ChatActivity2.MIX_TIME)
                {
                    ToastUtil.show(chat, "\u5f55\u97f3\u65f6\u95f4\u592a\u77ed\uff01");
                    ChatActivity2.RECODE_STATE = ChatActivity2.RECORD_NO;
                } else
                if(chat.isSendRecord)
                {
                    // The whole file is encoded into one string; if it is null or empty there is
                    // nothing to send, so only a toast is shown.
                    String content = FileUtils.encodeFile(chat.audioRecorder.getRecordFile());
                    if(content == null || content.length() == 0)
                    {
                        ToastUtil.show(chat, "\u8bed\u97f3\u53d1\u9001\u5931\u8d25\uff01");
                        return false;
                    }
                    // Every field is set before the insert, and the int that insert returns is set
                    // as the id afterwards.
                    chat.entity = new ChatMessage(chat.user.getUserId(), 1, content, DateUtil.getCurrentTime());
                    chat.entity.setSendState(2);
                    chat.entity.setIsSelf(1);
                    chat.entity.setIsRead(1);
                    Chat_Voice voice = new Chat_Voice();
                    // length is Float.toString of the accumulated recodeTime, so its last digits
                    // may carry float drift.
                    voice.length = (new StringBuilder()).append("").append(ChatActivity2.recodeTime).toString();
                    // The one-argument URLEncoder.encode uses the platform default charset.
                    voice.voice = URLEncoder.encode(content);
                    voice.voiceId = 0;
                    Gson gson = new Gson();
                    chat.entity.setContentJson(gson.toJson(voice));
                    chat.entity.setMessageType(4);
                    ChatHistoryDao dao = new ChatHistoryDao(chat);
                    chat.entity.setUserYou(chat.UserYou);
                    chat.entity.setYourHead(chat.YourHead);
                    chat.entity.setUserType(chat.userType);
                    chat.entity.setUserId(chat.UserId);
                    chat.entity.setYourName(chat.YourName);
                    chat.entity.setPlayState("0");
                    int i = dao.insert(chat.entity);
                    dao.close();
                    chat.entity.setId(i);
                    // newMessageSize counts the messages added here; RefreshRunnable passes it to
                    // getPage.
                    chat.newMessageSize++;
                    chat.mData.add(chat.entity);
                    chat.getData();
                    // The message is stored and listed before sendMsg is called.
                    chat.sendMsg(chat.entity);
                } else
                {
                    ToastUtil.show(chat, "\u53d6\u6d88\u53d1\u9001\uff01");
                    // In cancel mode the recorded file is deleted instead of sent.
                    FileUtils.deleteFile(chat.audioRecorder.getRecordFile());
                }
            } else
            if(ChatActivity2.RECODE_STATE == ChatActivity2.RECODE_OUTTIME)
            {
                // RecordTimeHandler has already stopped the recorder and dropped recordings under
                // 0.5 s, so this branch neither stops nor checks the length. Its send code repeats
                // the code above, so keep the two in step.
                ChatActivity2.RECODE_STATE = ChatActivity2.RECODE_ED;
                chat.mMicUIView.setVisibility(8);
                chat.bt_recording.setVisibility(0);
                chat.bt_recording.setText(chat.getResources().getString(R.string.press_to_speaking));
                if(chat.isSendRecord)
                {
                    String content = FileUtils.encodeFile(chat.audioRecorder.getRecordFile());
                    if(content == null || content.length() == 0)
                    {
                        ToastUtil.show(chat, "\u8bed\u97f3\u53d1\u9001\u5931\u8d25\uff01");
                        return false;
                    }
                    chat.entity = new ChatMessage(chat.user.getUserId(), 1, content, DateUtil.getCurrentTime());
                    chat.entity.setSendState(2);
                    chat.entity.setIsSelf(1);
                    chat.entity.setIsRead(1);
                    Chat_Voice voice = new Chat_Voice();
                    voice.length = (new StringBuilder()).append("").append(ChatActivity2.recodeTime).toString();
                    voice.voice = URLEncoder.encode(content);
                    voice.voiceId = 0;
                    Gson gson = new Gson();
                    chat.entity.setContentJson(gson.toJson(voice));
                    chat.entity.setMessageType(4);
                    ChatHistoryDao dao = new ChatHistoryDao(chat);
                    chat.entity.setUserYou(chat.UserYou);
                    chat.entity.setYourHead(chat.YourHead);
                    chat.entity.setUserType(chat.userType);
                    chat.entity.setUserId(chat.UserId);
                    chat.entity.setYourName(chat.YourName);
                    chat.entity.setPlayState("0");
                    int j = dao.insert(chat.entity);
                    dao.close();
                    chat.entity.setId(j);
                    chat.newMessageSize++;
                    chat.mData.add(chat.entity);
                    chat.getData();
                    chat.sendMsg(chat.entity);
                } else
                {
                    ToastUtil.show(chat, "\u53d6\u6d88\u53d1\u9001\uff01");
                    FileUtils.deleteFile(chat.audioRecorder.getRecordFile());
                }
            }
            break;

        case 2: // '\002'
            // getY() is relative to the view, so a negative y means the finger has moved above its
            // top edge, which switches to cancel mode.
            if(y < 0.0F)
            {
                Logger.log("ChatActivity", (new StringBuilder()).append("y = ").append(y).toString());
                chat.isSendRecord = false;
                chat.mMicUIView.setVisibility(0);
                chat.arm_volume.setVisibility(8);
                chat.imgv_volume.setVisibility(8);
                chat.imgv_rec_cancel.setVisibility(0);
                // bShowViewTip makes the tip change only on the switch into cancel mode, not on
                // every move event.
                if(!chat.bShowViewTip)
                {
                    chat.tv_voice_tip.setText(chat.getResources().getString(R.string.release_to_cancel));
                    chat.tv_voice_tip.setTextColor(-65536);
                    chat.tv_voice_tip.setVisibility(0);
                    chat.tv_voice_lasttime.setVisibility(8);
                    chat.bShowViewTip = true;
                }
                chat.bt_recording.setText(chat.getResources().getString(R.string.release_to_cancel));
            } else
            {
                // At or below the top edge, send mode and the volume display come back.
                Logger.log("ChatActivity", (new StringBuilder()).append("MotionEvent.ACTION_MOVE y = ").append(y).toString());
                chat.isSendRecord = true;
                chat.mMicUIView.setVisibility(0);
                chat.arm_volume.setVisibility(0);
                chat.imgv_volume.setVisibility(0);
                chat.imgv_rec_cancel.setVisibility(8);
                if(chat.bShowViewTip)
                {
                    chat.tv_voice_tip.setText(chat.getResources().getString(R.string.up_to_cancel));
                    chat.tv_voice_tip.setTextColor(-1);
                    chat.tv_voice_tip.setVisibility(0);
                    chat.tv_voice_lasttime.setVisibility(8);
                    chat.bShowViewTip = false;
                }
                chat.bt_recording.setText(chat.getResources().getString(R.string.up_to_cancel));
            }
            break;

        // ACTION_CANCEL. The gesture was taken away while recording, so the recording is stopped
        // and discarded.
        case 3: // '\003'
            if(ChatActivity2.RECODE_STATE == ChatActivity2.RECORD_ING)
            {
                // The state goes to RECORD_NO rather than RECODE_ED; either way
                // RecordTimerRunnable's loop stops, because it only runs while RECORD_ING.
                ChatActivity2.RECODE_STATE = ChatActivity2.RECORD_NO;
                chat.mMicUIView.setVisibility(8);
                chat.bt_recording.setVisibility(0);
                chat.bt_recording.setText(chat.getResources().getString(R.string.press_to_speaking));
                try
                {
                    chat.audioRecorder.stop();
                    ChatActivity2.voiceValue = 0;
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
                FileUtils.deleteFile(chat.audioRecorder.getRecordFile());
            }
            break;
        }
        return false;
    }

    final ChatActivity2 chat;
}
