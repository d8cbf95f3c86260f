package com.dortavel.dongdongbroker;

import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

class PersonalInfoActivityV2$5 extends StringObserver {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$5(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}

	@Override
	public void onNext(String s) {
		// Results arriving after the activity is invalid are dropped.
		if (LifecycleUtils.isActivityInvalid(activity)) {
			return;
		} else {
			activity.dealPremissionByGrade(s);
			return;
		}
	}

	/**
	 * Errors are ignored. No dialog is closed and nothing is shown.
	 */
	@Override
	public void onError(Throwable throwable) {
	}
}
