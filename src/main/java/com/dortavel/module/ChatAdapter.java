/*
 * Binds a LinkedList of chat messages to rows with a time and a one-line content label, aligning
 * each row by whether the message was sent. Taps go back to the activity through refresh with the
 * row position. The adapter keeps two pieces of state, the last tapped voice position and whether
 * playback is on, which together decide which voice row reads as playing.
 */
package com.dortavel.module;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.model.ChatMessage;

import java.util.LinkedList;

/**
 * The messages of one chat, oldest first: sent ones (source 1) on the right, received ones on the
 * left. A tap reports 999, a long press 996 and a tap on a failed send (status 3) 997 to the
 * activity's refresh(tag, position); the voice row being played reads "播放中".
 */
public class ChatAdapter extends BaseAdapter {
    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private LinkedList<ChatMessage> messages;
    /**
     * Position of the last tapped voice row, -1 until one is tapped; it is a list position, not a
     * message id.
     */
    private int voicePosition = -1;
    /**
     * Set and cleared only by startVoiceAnimation and stopVoiceAnimation, which also redraw the
     * list.
     */
    private boolean voicePlaying = false;

    public ChatAdapter(BaseActivity activity, LinkedList<ChatMessage> messages) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.messages = messages;
    }

    public void setData(LinkedList<ChatMessage> messages) {
        // Does not redraw; the caller must call notifyDataSetChanged afterwards.
        this.messages = messages;
    }

    public void startVoiceAnimation() {
        voicePlaying = true;
        notifyDataSetChanged();
    }

    public void stopVoiceAnimation() {
        voicePlaying = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the message's own id as the row id, not its position.
        return getItem(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_chat2_message, parent, false);
        }
        final ChatMessage message = getItem(position);
        TextView timeView = (TextView) convertView.findViewById(R.id.tv_message_time);
        TextView contentView = (TextView) convertView.findViewById(R.id.tv_message_content);
        timeView.setText(message.getTime());
        String text;
        switch (message.getType()) {
        case 0:
            text = message.getContent();
            break;
        case 1:
            text = "[图片]";
            break;
        case 2:
            // Example: a tap on the voice message at position 5 sets voicePosition to 5; after
            // startVoiceAnimation, that row alone shows the playing text until stopVoiceAnimation.
            text = voicePlaying && position == voicePosition ? "[语音] 播放中" : "[语音]";
            break;
        // Every other type, including type 3 and above, gets the house label.
        default:
            text = "[房源]";
            break;
        }
        // Only a sent message with status 3 gets the failure suffix; a received one never does.
        if (message.getSource() == 1 && message.getStatus() == 3) {
            text = text + " (发送失败)";
        }
        contentView.setText(text);
        // The cast requires the content view's parent in the row layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = message.getSource() == 1 ? Gravity.END : Gravity.START;
        contentView.setLayoutParams(params);
        // Listeners are set again on every bind, so the captured message and position match the
        // row now shown in a recycled view.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed send is handled first and returns, so tapping it never changes
                // voicePosition.
                if (message.getSource() == 1 && message.getStatus() == 3) {
                    activity.refresh(997, position);
                    return;
                }
                if (message.getType() == 2) {
                    voicePosition = position;
                }
                activity.refresh(999, position);
            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.refresh(996, position);
                return true;
            }
        });
        return convertView;
    }
}
