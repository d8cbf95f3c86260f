/*
 * Turns the server's batch of stored offline message bodies into chat messages through the same
 * XmppService path that live stanzas take, and reports the outcome by updating service state.
 */
package com.dortavel.xmpp;

import com.dortavel.common.util.DateUtil;
import com.dortavel.entity.JsonOfflineMessageEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.model.ChatMessage;
import com.dortavel.util.PreferenceStore;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Answer of the offline-message request (task 154): the messages are handled like live ones,
 * the fetch time is stored, and the user goes online. A failed request may be sent again.
 */
class OfflineMessageListener implements RequestListener {
	final XmppService service;

	OfflineMessageListener(XmppService service) {
		this.service = service;
	}

	@Override
	public void onComplete(String requestResult, int ViaoCode) {
		JsonResponse<JsonOfflineMessageEntity, String> result = new Gson().fromJson(requestResult,
				new TypeToken<JsonResponse<JsonOfflineMessageEntity, String>>() {
				}.getType());
		// Code 200 with a list present counts as success; anything else marks the fetch for
		// another try.
		if (result.StatsCode == 200 && result.Data != null && result.Data.OfflineMsg != null) {
			ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
			for (String body : result.Data.OfflineMsg) {
				// Offline bodies carry no sender address, so an empty one is passed; bodies the
				// service rejects (null) are dropped.
				ChatMessage chatMessage = service.handleIncomingMessage("", body);
				if (chatMessage != null) {
					messages.add(chatMessage);
				}
			}
			service.handleMessages(messages);
			// The time is saved only after a successful fetch.
			new PreferenceStore(service.getApplicationContext(), "dk_LastGetOnlineMsg").putString("Time", DateUtil.now());
		} else {
			service.offlineRequestPending = true;
		}
		service.setOnlineStatus();
	}

	@Override
	public void onException(BaseException e, int ViaoCode) {
		service.offlineRequestPending = true;
		service.setOnlineStatus();
	}

	@Override
	public void onCancel() {
		// A cancel only marks the fetch for retry and, unlike the other outcomes, leaves the
		// online status unchanged.
		service.offlineRequestPending = true;
	}
}
