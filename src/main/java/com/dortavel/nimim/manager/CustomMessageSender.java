package com.dortavel.nimim.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, per chat session of the signed-in IM account, the uuid of the latest message seen.
 */
public class CustomMessageSender {

    private final SharedPreferences prefs;

    public CustomMessageSender(Context context, String account) {
        prefs = context.getSharedPreferences("dk_last_message_" + account, Context.MODE_PRIVATE);
    }

    public void saveMessageId(String sessionId, String messageUuid) {
        prefs.edit().putString(sessionId, messageUuid).apply();
    }

    /** "" when none was kept. */
    public String getMessageUuid(String sessionId) {
        return prefs.getString(sessionId, "");
    }
}
