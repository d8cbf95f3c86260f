package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dortavel.widget.ActionSheetDialog;

/**
 * Handles the two choices of the image source sheet.
 */
class UserInfoActivity$13 implements ActionSheetDialog.OnItemSelectListener {
	final UserInfoActivity this$0;

	UserInfoActivity$13(final UserInfoActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void selectItem(final int index) {
		switch (index) {
		// Index 0 goes through the photo permission check. Index 1 opens the gallery picker.
		case 0:
			this.this$0.checkPhotoPermission();
			if (this.this$0.dialog.isShowing()) {
				this.this$0.dialog.dismiss();
			}
			break;
		case 1:
			final Intent intent = new Intent("android.intent.action.PICK", (Uri)null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 2 identifies the gallery result when it returns.
			this.this$0.startActivityForResult(intent, 2);
			if (this.this$0.dialog.isShowing()) {
				this.this$0.dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
