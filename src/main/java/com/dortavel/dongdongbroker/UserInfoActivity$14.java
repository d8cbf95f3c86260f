package com.dortavel.dongdongbroker;

import android.app.AlertDialog;
import android.view.View;

import com.dortavel.utils.ToastUtil;

/**
 * Confirm button of the call dialog. It dials the captured number, then closes the dialog if it is
 * still open.
 */
class UserInfoActivity$14 implements View.OnClickListener {
	final UserInfoActivity this$0;
	final String val$telePhone;
	final AlertDialog val$dialog;

	UserInfoActivity$14(final UserInfoActivity this$0,
			final String val$telePhone, final AlertDialog val$dialog) {
		this.this$0 = this$0;
		this.val$telePhone = val$telePhone;
		this.val$dialog = val$dialog;
	}

	@Override
	public void onClick(final View v) {
		ToastUtil.callPhone(this.this$0.mContext, this.val$telePhone);
		if (this.val$dialog.isShowing()) {
			this.val$dialog.dismiss();
		}
	}
}
