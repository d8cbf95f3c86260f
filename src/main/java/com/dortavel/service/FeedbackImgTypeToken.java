/*
 * Gson type token for JsonResponse<JsonUploadImage, String>. It keeps the generic type that
 * erasure would lose, so the upload reply's Data parses as a JsonUploadImage.
 */
package com.dortavel.service;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;

class FeedbackImgTypeToken extends TypeToken<JsonResponse<JsonUploadImage, String>> {
	final FeedbackImgSubscriber subscriber;

	FeedbackImgTypeToken(FeedbackImgSubscriber subscriber) {
		this.subscriber = subscriber;
	}
}
