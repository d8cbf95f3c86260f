package com.dortavel.xmpp;

import com.dortavel.entity.Chat_Text;
import com.google.gson.reflect.TypeToken;

/**
 * The Gson type of a Chat_Text message content.
 */
class ChatTextType extends TypeToken<Chat_Text> {
	final XmppService service;

	ChatTextType(XmppService service) {
		this.service = service;
	}
}
