package com.dortavel.nimim.chat.input;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * What the message list and the input bar of one chat share: the screen, the session and the
 * callback into the screen.
 */
public class ChatHost {

    public final Activity activity;

    public final String sessionId;

    public final SessionTypeEnum sessionType;

    public final ChatCallback callback;

    public ChatHost(Activity activity, String sessionId, SessionTypeEnum sessionType, ChatCallback callback) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.callback = callback;
    }
}
