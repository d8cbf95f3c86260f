package com.dortavel.xmpp;

import com.dortavel.entity.Chat_System_Open_Door_Message;
import com.google.gson.reflect.TypeToken;

/**
 * The Gson type of a Chat_System_Open_Door_Message message content.
 */
class OpenDoorMessageType extends TypeToken<Chat_System_Open_Door_Message> {
	final XmppService service;

	OpenDoorMessageType(XmppService service) {
		this.service = service;
	}
}
