package com.dortavel.nimim.chat.listener;

import android.content.Context;

/**
 * What the chat kit asks of the app: opening the links it shows.
 */
public interface ChatListener {
    /** A link in a chat message. */
    void openLink(Context context, String url);

    /** Any other address, such as a scanned QR code. */
    void openBrowser(Context context, String url);
}
