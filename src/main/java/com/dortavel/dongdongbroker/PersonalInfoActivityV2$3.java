package com.dortavel.dongdongbroker;

import android.os.Message;

class PersonalInfoActivityV2$3 implements Runnable {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$3(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}

	@Override
	public void run() {
		try {
			int i = 0;
			// Steps by 50 every 50 ms, then posts the exact gap. A gap of 120 posts 50, 100, 120,
			// and a gap of zero posts nothing. current_level must be at least 1.
			while (i < activity.DongPoint - activity.integralMin[-1 + activity.current_level]) {
				i += 50;
				if (i < activity.DongPoint - activity.integralMin[-1 + activity.current_level]) {
					Message message = new Message();
					message.what = 1;
					message.arg1 = i;
					activity.mHandler.sendMessage(message);
					Thread.sleep(50L);
				} else {
					int j = activity.DongPoint
							- activity.integralMin[-1
									+ activity.current_level];
					Message message1 = new Message();
					message1.what = 1;
					message1.arg1 = j;
					activity.mHandler
							.sendMessage(message1);
					return;
				}
			}
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
	}
}
