package com.dortavel.dongdongbroker;

import android.content.DialogInterface;

import com.dortavel.net.ApiClient;

/**
 * Cancelling the dialog aborts pending request 617.
 */
class UserInfoActivity$3 implements DialogInterface.OnCancelListener {
	final UserInfoActivity this$0;

	UserInfoActivity$3(final UserInfoActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		ApiClient.cancel(617);
	}
}
