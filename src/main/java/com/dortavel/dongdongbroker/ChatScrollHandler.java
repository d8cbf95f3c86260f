/*
 * Scrolls ChatActivity's chat list to its last entry when message what 1 arrives; any other
 * message is ignored. If lv_chat is null, nothing happens.
 */
package com.dortavel.dongdongbroker;

import android.os.Handler;
import android.os.Message;

class ChatScrollHandler extends Handler {
	final ChatActivity chatActivity;

	ChatScrollHandler(final ChatActivity chatactivity) {
		super();
		chatActivity = chatactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (chatActivity.lv_chat != null) {
				chatActivity.lv_chat.setSelection(chatActivity.lv_chat
						.getCount() - 1);
			}
			break;
		default:
			break;
		}

	}
}
