package com.dortavel.dongdongbroker;

import android.os.Handler;
import android.os.Message;

class PersonalInfoActivityV2$4 extends Handler {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$4(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Only what == 1 is handled. arg1 is the absolute progress to set, not an increment.
		if (message.what == 1)
			activity.pb_level.setProgress(
					message.arg1);
	}
}
