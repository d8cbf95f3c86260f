package com.dortavel.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Tells the chat screen how sending a message went ("action_chat_send": ChatID, Status 1 sent
 * or 3 failed).
 */
class PostHandler extends Handler {
	final PostService service;

	PostHandler(PostService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = new Intent();
		intent.setAction("action_chat_send");
		intent.putExtra("ChatID", msg.arg1);
		intent.putExtra("Status", msg.what);
		service.sendBroadcast(intent);
	}
}
