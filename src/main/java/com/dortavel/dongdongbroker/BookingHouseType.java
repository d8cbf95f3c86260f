/*
 * Subclasses Gson's TypeToken so ChatMessageHandler can get the Chat_BookingHouse type for parsing
 * booking-message content.
 */
package com.dortavel.dongdongbroker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.Chat_BookingHouse;

class BookingHouseType extends TypeToken<Chat_BookingHouse> {

	final ChatMessageHandler handler;

	BookingHouseType(final ChatMessageHandler chatmessagehandler) {
		super();
		handler = chatmessagehandler;

	}
}
