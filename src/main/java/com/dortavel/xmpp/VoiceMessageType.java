package com.dortavel.xmpp;

import com.dortavel.entity.Chat_Voice;
import com.google.gson.reflect.TypeToken;

/**
 * The Gson type of a Chat_Voice message content.
 */
class VoiceMessageType extends TypeToken<Chat_Voice> {
	final XmppService service;

	VoiceMessageType(XmppService service) {
		this.service = service;
	}
}
