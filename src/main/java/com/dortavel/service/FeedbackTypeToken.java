/*
 * Gson type token capturing JsonResponse<String, String>, so FeedbackSubscriber can parse the
 * reply with its generic types intact.
 */
package com.dortavel.service;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class FeedbackTypeToken extends TypeToken<JsonResponse<String, String>> {
	final FeedbackSubscriber subscriber;

	FeedbackTypeToken(FeedbackSubscriber subscriber) {
		this.subscriber = subscriber;
	}
}
