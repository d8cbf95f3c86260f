/*
 * Handles FileActivity's upload confirmation dialog, and both buttons dismiss it. Confirming sets
 * the static SelectFileActivity.confirmed flag and finishes with RESULT_OK; cancelling clears the
 * flag and keeps the list open.
 */
package com.dortavel.library.ui;

import com.dortavel.library.widget.CommonDialog;

class FileUploadDialogListener implements CommonDialog.ButtonListener {
	final FileActivity activity;

	FileUploadDialogListener(final FileActivity activity) {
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
