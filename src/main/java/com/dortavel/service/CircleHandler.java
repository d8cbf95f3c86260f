package com.dortavel.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0: send the newest pending dong circle of the user (the service stops when none is
 * left).
 */
class CircleHandler extends Handler {
	final PostDongCircleService service;

	CircleHandler(PostDongCircleService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			service.loadPendingCircle();
		}
	}
}
