package com.dortavel.im.helper;

import android.content.Context;

import com.dortavel.im.customNotificationEntity.IsCanChat;
import com.dortavel.im.manager.ChatBlockHelper;

import java.util.List;

/**
 * Asks the server whether the signed-in user may chat with a user (ChatBlockHelper.checkCanChat)
 * and answers through the Callback: onSuccess when not blocked, onFailed when blocked, onError on
 * a network error.
 */
public class ChatPermissionChecker {

    public interface Callback {
        void onSuccess();

        void onFailed();

        void onError();
    }

    private final Context context;
    private final Callback callback;

    public ChatPermissionChecker(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** userType names the kind of account of userId; the server looks the user up by id. */
    public void check(int userId, int userType) {
        ChatBlockHelper.checkCanChat(context, String.valueOf(userId), new ChatBlockHelper.ChatCheckListener() {
            @Override
            public void onResult(List<IsCanChat> result) {
                if (result.isEmpty() || result.get(0).BlockStatus == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                }
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }
}
