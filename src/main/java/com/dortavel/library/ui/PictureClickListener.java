/*
 * Routes PictureActivity's clicks: back finishes, while upload first enforces the five-file limit
 * (six or more shows a toast) and then acts on NetworkUtil's type.
 */
package com.dortavel.library.ui;

import android.view.View;

import com.dortavel.library.R;
import com.dortavel.library.file.Navigator;
import com.dortavel.common.util.NetworkUtil;

class PictureClickListener implements View.OnClickListener {
	final PictureActivity activity;

	PictureClickListener(final PictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			activity.finish();
		} else if (id == R.id.btn_upload) {
			if (SelectFileActivity.selectedFiles.size() > 5) {
				Navigator.showToast(activity, "每次只能选择5个文件");
				return;
			}
			int networkType = NetworkUtil.getNetworkType(activity);
			// Type 0 shows a toast and uploads nothing, and types 2, 3 and 4 ask for confirmation.
			// Any other type finishes at once with RESULT_OK.
			if (networkType == 0) {
				Navigator.showToast(activity, "没有网络");
			} else if (networkType != 2 && networkType != 3 && networkType != 4) {
				activity.finishWithResult();
			} else {
				activity.showDialog("当前使用移动网络，确定要上传？");
			}
		}
	}
}
