/*
 * Handles the server reply to a feedback image upload. A 200 status stores the returned image URL
 * on the FeedbackImgService, starts the text upload and deletes the local image file. Any other
 * status, or a transport error, is shown to the user as a toast.
 */
package com.dortavel.service;


import com.google.gson.Gson;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class FeedbackImgSubscriber extends StringObserver {
	final FeedbackImgService service;

	FeedbackImgSubscriber(FeedbackImgService service) {
		this.service = service;
	}

	@Override
	public void onNext(String json) {
		handleResponse(json);
	}

	public void handleResponse(String response) {
		Gson gson = new Gson();
		JsonResponse<JsonUploadImage, String> result = gson.fromJson(response, new FeedbackImgTypeToken(this).getType());
		if (result.StatsCode == 200) {
			service.uploadUrl = result.Data.getUrl();
			service.uploadText();
			// The local image is deleted only after a 200 reply, so a failed upload leaves the
			// file on disk.
			FileUtils.deleteFile(service.imagePath);
		} else {
			service.showToast(result.Message);
		}
	}

	@Override
	public void onError(Throwable e) {
		ActivityNavigator.showToast(service, e.getMessage());
	}
}
