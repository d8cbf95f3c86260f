package com.dortavel.dongdongbroker;

import com.dortavel.widget.CommonDialog;

class PersonalInfoActivityV2$11 implements CommonDialog.DialogListener {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$11(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}

	/**
	 * Both buttons close the screen. Only the confirm button calls valid() before finish().
	 */
	@Override
	public void clickSure() {
		if (activity.commonDialog != null)
			activity.commonDialog.dismiss();
		activity.valid();
		activity.finish();
	}

	@Override
	public void clickCancel() {
		if (activity.commonDialog != null)
			activity.commonDialog.dismiss();
		activity.finish();
	}
}
