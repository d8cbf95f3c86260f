/*
 * Handles links tapped in chat messages by opening them in a browser. ImInitializer installs it as
 * the session's chat listener.
 */
package com.dortavel.im.init;

import android.content.Context;

import com.dortavel.nimim.chat.listener.ChatListener;
import com.dortavel.util.ActivityNavigator;

final class ChatMessageHandler implements ChatListener {
    @Override
    public void openLink(Context context, String url) {
        ActivityNavigator.startBrowserWithFlag(context, url, true);
    }

    @Override
    public void openBrowser(Context context, String url) {
        ActivityNavigator.startBrowser(context, url);
    }
}
