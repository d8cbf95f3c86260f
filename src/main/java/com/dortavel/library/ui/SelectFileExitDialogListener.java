/*
 * Handles SelectFileActivity's exit confirmation, and both buttons dismiss the dialog. Confirming
 * finishes the activity without setting a result; cancelling clears the static confirmed flag.
 */
package com.dortavel.library.ui;

import com.dortavel.library.widget.CommonDialog;

class SelectFileExitDialogListener implements CommonDialog.ButtonListener {
	final SelectFileActivity activity;

	SelectFileExitDialogListener(final SelectFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSure() {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		activity.finish();
	}

	@Override
	public void onCancel() {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		SelectFileActivity.confirmed = false;
	}
}
