package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.BitmapUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.service.AppContext;

/**
 * Takes one photo with the system camera for the chat: the picture is saved under
 * AppContext.IMAGE_DIR, stored as a type 1 image (as RecentlyPhotoActivity stores picked ones) and
 * AppContext.isSendImage tells the chat to send it on resume.
 */
public class CameraActivity extends BaseActivity {
	private static final int REQUEST_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			String name = "take_" + System.currentTimeMillis() + ".jpg";
			String path = AppContext.IMAGE_DIR + name;
			if (bitmap != null && BitmapUtils.saveBitmap(bitmap, path)) {
				CacheRecord image = new CacheRecord();
				image.setContent(path);
				image.setDescription(name);
				image.setExpiryTime(1);
				image.setVersion(0);
				image.setType(0);
				new PostImageService().saveImage(image);
				AppContext.isSendImage = true;
			}
		}
		finish();
	}
}
