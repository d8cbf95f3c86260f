package com.dortavel.nimim.chat.helper;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The text a notification message (team events) shows in the chat.
 */
public class MessageTextFormatter {

    public static String formatNotification(IMMessage message, String sessionId) {
        String content = message.getContent();
        return TextUtils.isEmpty(content) ? "" : content;
    }
}
