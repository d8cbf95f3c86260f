package com.dortavel.service;

import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.JsonResponse;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Answer of one dong circle image upload (task 1601, Data = the uploaded image's id): the id is
 * added to the list and the next image goes. A failed upload marks the circle failed.
 */
class ImageUploadCallback implements RequestListener {
	final PostDongCircleService service;
	final int thumbId;

	ImageUploadCallback(PostDongCircleService service, int thumbId) {
		this.service = service;
		this.thumbId = thumbId;
	}

	@Override
	public void onComplete(String requestResult, int ViaoCode) {
		JsonResponse<String, String> result = new Gson().fromJson(requestResult,
				new TypeToken<JsonResponse<String, String>>() {
				}.getType());
		if (result.StatsCode != 200 || result.Data == null) {
			LogUtils.logInfo("PostDongCircleService", "第：" + service.imageIndex + "张图片(" + thumbId + ")  上传失败：" + result.Message);
			service.markPostFailed();
			return;
		}
		LogUtils.logInfo("PostDongCircleService", "第：" + service.imageIndex + "张图片(" + thumbId + ")  上传成功：" + result.Data);
		service.imageIds += result.Data + ",";
		service.imageIndex++;
		service.uploadNextImage();
	}

	@Override
	public void onException(BaseException e, int ViaoCode) {
		service.markPostFailed();
	}

	@Override
	public void onCancel() {
		service.markPostFailed();
	}
}
