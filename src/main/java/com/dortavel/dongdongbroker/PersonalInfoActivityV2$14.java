package com.dortavel.dongdongbroker;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

class PersonalInfoActivityV2$14 extends StringObserver {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$14(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}

	@Override
	public void onNext(String s) {
		// Upload results arriving after the activity is invalid are dropped, so no view is
		// touched.
		if (LifecycleUtils.isActivityInvalid(activity)) {
			return;
		} else {
			activity.dealUpLoadImageJson(s);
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
