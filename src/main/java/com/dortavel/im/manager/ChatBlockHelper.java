/*
 * Starts a server check of whether the current user may chat with an account, and turns numeric
 * block codes into display text. The answer comes back later through ChatCheckListener, via
 * ChatCheckSubscriber, which also shows toasts itself.
 */
package com.dortavel.im.manager;

import android.content.Context;

import com.dortavel.api.ChatApi;
import com.dortavel.im.customNotificationEntity.IsCanChat;

import java.util.List;

public class ChatBlockHelper {

    /**
     * Callback for checkCanChat: onResult receives the parsed list and onError a network failure.
     * Some outcomes call neither method.
     */
    public interface ChatCheckListener {
        void onResult(List<IsCanChat> result);
        void onError();
    }

    public static void checkCanChat(Context context, String accid, ChatCheckListener listener) {
        ChatApi.isCanChat(accid, new ChatCheckSubscriber(context, listener));
    }

    /**
     * Codes 3 and 5 give the same text. Any other code, such as 0 or 2, returns the empty string.
     */
    public static String getBlockReason(int blockStatus) {
        String reason = "";
        switch (blockStatus) {
            case 1://被禁止聊天
                reason = "被禁止聊天";
                break;
            case 404://聊天对象不存在
                reason = "聊天对象不存在";
                break;
            case 3://您已拒收对方的消息
                reason = "您已拒收对方的消息";
                break;
            case 4://对方已拒收您的消息
                reason = "对方已拒收您的消息";
                break;
            case 5://您已拒收对方的消息
                reason = "您已拒收对方的消息";
                break;
            default:
                break;
        }
        return reason;
    }

}
