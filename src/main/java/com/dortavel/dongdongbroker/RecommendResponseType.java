/*
 * Subclasses TypeToken to capture JsonResponse<String,String> so DemandRecommendListener can have
 * Gson parse the recommendation reply.
 */
package com.dortavel.dongdongbroker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class RecommendResponseType extends TypeToken<JsonResponse<String,String>> {

	final DemandRecommendListener handler;

	RecommendResponseType(final DemandRecommendListener demandrecommendlistener) {
		super();
		handler = demandrecommendlistener;

	}
}
