/*
 * Handles the server reply to a feedback text submission for FeedbackImgService. The reply is
 * parsed into JsonResponse<String, String>, and its Message is toasted whether or not the status
 * is 200. Transport errors are toasted as the throwable's string form.
 */
package com.dortavel.service;

import com.google.gson.Gson;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;

class FeedbackSubscriber extends StringObserver {
	final FeedbackImgService service;

	FeedbackSubscriber(FeedbackImgService service) {
		this.service = service;
	}

	@Override
	public void onNext(String json) {
		handleResponse(json);
	}

	public void handleResponse(String response) {
		Gson gson = new Gson();
		JsonResponse<String, String> result = gson.fromJson(response, new FeedbackTypeToken(this).getType());
		if (result.StatsCode == 200) {
			service.showToast(result.Message);
		} else {
			service.showToast(result.Message);
		}
	}

	@Override
	public void onError(Throwable e) {
		service.showToast(e.toString());
	}
}
