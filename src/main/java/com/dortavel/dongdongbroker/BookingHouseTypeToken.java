/*
 * Supplies Gson with the Chat_BookingHouse type: subclassing TypeToken fixes the type argument,
 * which getType() reads from this class's generic superclass.
 */
package com.dortavel.dongdongbroker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.Chat_BookingHouse;

class BookingHouseTypeToken
    extends TypeToken<Chat_BookingHouse>
{

    BookingHouseTypeToken(ChatActivity2.ChatReceiver chatReceiver)
    {
        super();
        receiver = chatReceiver;
    }

    final ChatActivity2.ChatReceiver receiver;
}
