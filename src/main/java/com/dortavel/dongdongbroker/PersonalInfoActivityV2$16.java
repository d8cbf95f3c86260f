package com.dortavel.dongdongbroker;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

class PersonalInfoActivityV2$16 extends StringObserver {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$16(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}

	@Override
	public void onNext(String s) {
		// Results arriving after the activity is invalid are dropped, so no view is touched.
		if (LifecycleUtils.isActivityInvalid(activity)) {
			return;
		} else {
			activity.dealDoublePoint(s);
			return;
		}
	}

	@Override
	public void onError(Throwable throwable) {
		if (LifecycleUtils.isActivityInvalid(activity)) {
			return;
		} else {
			activity.cancleLoadingDialog();
			return;
		}
	}
}
