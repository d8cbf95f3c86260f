/*
 * Filters incoming stanzas down to messages that have a body and passes each one to XmppService,
 * using the same list-based handleMessages path as offline batches.
 */
package com.dortavel.xmpp;

import com.dortavel.model.ChatMessage;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

import java.util.ArrayList;

/**
 * Hands each chat message that arrives over XMPP to XmppService, which notifies, stores and
 * broadcasts it.
 */
class XmppStanzaListener implements StanzaListener {
	final XmppService service;

	XmppStanzaListener(XmppService service) {
		this.service = service;
	}

	@Override
	public void processPacket(Stanza packet) {
		if (!(packet instanceof Message)) {
			return;
		}
		Message message = (Message) packet;
		// Messages without a body carry no chat content and are ignored.
		if (message.getBody() == null) {
			return;
		}
		ChatMessage chatMessage = service.handleIncomingMessage(message.getFrom(), message.getBody());
		// A null result means the service rejected the body, so nothing is handled.
		if (chatMessage != null) {
			ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
			messages.add(chatMessage);
			service.handleMessages(messages);
		}
	}
}
