package com.dortavel.dongdongbroker;

import com.dortavel.widget.CommonDialog;

class PersonalInfoActivityV2$17 implements CommonDialog.DialogListener {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$17(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}

	/**
	 * Both buttons only close the dialog. Neither runs another action or closes the screen.
	 */
	@Override
	public void clickSure() {
		if (activity.commonDialog != null)
			activity.commonDialog.dismiss();
	}

	@Override
	public void clickCancel() {
		if (activity.commonDialog != null)
			activity.commonDialog.dismiss();
	}
}
