/*
 * Supplies Gson with the Chat_Building type, which getType() reads from the type argument this
 * TypeToken subclass fixes.
 */
package com.dortavel.dongdongbroker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.Chat_Building;

class BuildingTypeToken
    extends TypeToken<Chat_Building>
{
    BuildingTypeToken(ChatActivity2.ChatReceiver chatReceiver)
    {
        super();
        receiver = chatReceiver;
    }

    final ChatActivity2.ChatReceiver receiver;
}
