package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.provider.MediaStore;

import com.dortavel.widget.SelectDialog;

class PersonalInfoActivityV2$12 implements SelectDialog.OnItemSelectListener {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$12(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}

	@Override
	public void selectItem(int i) {
		// Index 0 asks for camera permission and index 1 opens the gallery. Any other index is
		// ignored and leaves the dialog open.
		switch (i) {
		case 0:
			// 拍照
			activity.checkPhotoPermission();
			if (activity.dialog.isShowing())
				activity.dialog.dismiss();
			break;
		case 1:
			// 从相册选择
			Intent intent = new Intent("android.intent.action.PICK", null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 2 is what the result handler must match for a gallery pick.
			activity.startActivityForResult(intent, 2);
			if (activity.dialog.isShowing())
				activity.dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
