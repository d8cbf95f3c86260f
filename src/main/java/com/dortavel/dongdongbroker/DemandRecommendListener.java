/*
 * Receives the reply to the demand recommendation request that ChatMessageHandler sends after a
 * house-source message is delivered. The body is parsed with Gson through RecommendResponseType. A
 * StatsCode of 200 broadcasts action_recommendcount from the chat activity, and any other code
 * produces only the debug log. A request exception logs the error and shows NetworkErrorHandler's
 * error on the activity. The cache and cancel callbacks do nothing.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;

import com.google.gson.Gson;
import com.dortavel.entity.JsonResponse;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import org.apache.http.HttpStatus;

class DemandRecommendListener implements RequestListener {

	final ChatMessageHandler handler;

	DemandRecommendListener(final ChatMessageHandler chatmessagehandler) {
		super();
		handler = chatmessagehandler;
	}

	public void onCache(final String result, final int id) {

	}

	public void onCancel() {

	}

	public void onComplete(final String result, final int id) {
		Logger.debug("ChatActivityRECOMMENDSOURCE_onComplete", result);

		// RecommendResponseType supplies the full generic type JsonResponse<String,String>, which
		// Gson needs to build the typed response.
		final JsonResponse<String, String> datas = new Gson()
		.fromJson(result, new RecommendResponseType(this)
		.getType());
		if (datas.StatsCode == HttpStatus.SC_OK) {
			Logger.debug("ChatActivityRECOMMENDSOURCE_onComplete", "推荐房源成功！");
			Intent intent = new Intent();
			intent.setAction("action_recommendcount");
			handler.chatActivity.sendBroadcast(intent);
		}
	}

	public void onException(final BaseException e, final int id) {
		Logger.debug("ChatActivityRECOMMENDSOURCE_onException", e.toString());
		NetworkErrorHandler.showError(handler.chatActivity);
		
	}
}
