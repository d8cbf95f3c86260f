/*
 * Handles SelectFileActivity's upload confirmation dialog, and both buttons dismiss it. Confirming
 * sets the static confirmed flag and returns the selection through finishWithResult; cancelling
 * clears the flag and stays on the picker.
 */
package com.dortavel.library.ui;

import com.dortavel.library.widget.CommonDialog;

class SelectFileUploadDialogListener implements CommonDialog.ButtonListener {
	final SelectFileActivity activity;

	SelectFileUploadDialogListener(final SelectFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSure() {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		SelectFileActivity.confirmed = true;
		activity.finishWithResult();
	}

	@Override
	public void onCancel() {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		SelectFileActivity.confirmed = false;
	}
}
