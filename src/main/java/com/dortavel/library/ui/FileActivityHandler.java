/*
 * Forwards messages to FileActivity on the thread that created it; only what == 1 acts, redrawing
 * the selection bar.
 */
package com.dortavel.library.ui;

import android.os.Handler;
import android.os.Message;

class FileActivityHandler extends Handler {
	final FileActivity activity;

	FileActivityHandler(final FileActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.updateSelectedView();
		}
	}
}
