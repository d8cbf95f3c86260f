package com.dortavel.dongdongbroker;

import com.dortavel.widget.MessageTipDialog;

class PersonalInfoActivityV2$2 implements MessageTipDialog.MessageTipDialogListener {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$2(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}

	@Override
	public void ClickUpBtn() {
		activity.useDoubleMsgDialog.dismiss();
	}

	/**
	 * Left empty, so the bottom button keeps the dialog open.
	 */
	@Override
	public void ClickBottomBtn() {
	}
}
