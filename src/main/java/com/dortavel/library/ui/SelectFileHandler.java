/*
 * Runs on the thread that created it. For messages with what == 1, it redraws SelectFileActivity's
 * count and total-size bar after the base handling.
 */
package com.dortavel.library.ui;

import android.os.Handler;
import android.os.Message;

class SelectFileHandler extends Handler {
	final SelectFileActivity activity;

	SelectFileHandler(final SelectFileActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.updateSelectedView();
		}
	}
}
