package com.dortavel.dongdongbroker;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel button of the call dialog. It only closes the dialog if it is still showing.
 */
class UserInfoActivity$15 implements View.OnClickListener {
	final UserInfoActivity this$0;
	final AlertDialog val$dialog;

	UserInfoActivity$15(final UserInfoActivity this$0,
			final AlertDialog val$dialog) {
		this.this$0 = this$0;
		this.val$dialog = val$dialog;
	}

	@Override
	public void onClick(final View v) {
		if (this.val$dialog.isShowing()) {
			this.val$dialog.dismiss();
		}
	}
}
