/*
 * Prepares outgoing NIM messages and sends them. Both send methods run the same steps in order: a
 * new config with roaming off, push text from the attachment type, a remote extension with
 * showTime 0 and the current ImSession session type, and a push payload with the numeric session
 * type. They differ only in who gets the result: a Handler through SendCallbackHandler, or a
 * SendMessageCallback.
 */
package com.dortavel.im.manager;

import android.os.Handler;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.im.message.BrokerSubjectMessage;
import com.dortavel.im.message.CircleShareMessage;
import com.dortavel.im.message.DemandAttachment;
import com.dortavel.im.message.HouseAttachment;
import com.dortavel.im.message.HouseBookingMessage;
import com.dortavel.im.message.ArticleAttachment;
import com.dortavel.im.message.UserCardAttachment;
import com.dortavel.im.message.UserProfileMessage;
import com.dortavel.nimim.login.ImSession;

import java.util.HashMap;

public class MessageSendHelper {

    /**
     * 发送信息，异步返回结果
     *
     * @param message 要发送的消息
     * @param handler   异步返回结果
     */
    public static void sendWithCallback(IMMessage message, Handler handler) {
        try {
            // The new config replaces whatever the caller set, so roaming off is the only value
            // set here; other fields keep the new object's defaults.
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableRoaming = false;
            message.setConfig(config);
            // Runs before the send so the push text travels with the message. Attachment types not
            // matched there keep whatever push content they already had.
            setPushContentFor(message);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("showTime", 0);
            map.put("sourceType", ImSession.getInstance().getSessionType());
            message.setRemoteExtension(map);
            HashMap<String, Object> test = new HashMap<String, Object>();
            test.put("sessionType", message.getSessionType().getValue());
            message.setPushPayload(test);

            //send message to server
            NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new SendCallbackHandler(handler));
        } catch (Exception e) {
            // An exception during preparation is only printed, so the handler then receives
            // neither the success nor the failure message.
            e.printStackTrace();
        }
    }

    /**
     * 发送信息，使用SendMessageCallback异步返回结果
     *
     * @param message 要发送的消息
     */
    public static void sendMessage2(IMMessage message) {
        try {
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableRoaming = false;
            message.setConfig(config);
            setPushContentFor(message);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("showTime", 0);
            map.put("sourceType", ImSession.getInstance().getSessionType());
            message.setRemoteExtension(map);
            HashMap<String, Object> test = new HashMap<String, Object>();
            test.put("sessionType", message.getSessionType().getValue());
            message.setPushPayload(test);

            //send message to server
            NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new SendMessageCallback());
        } catch (Exception e) {
            // Failures before the send are swallowed the same way, and no callback runs.
            e.printStackTrace();
        }
    }

    /**
     * Maps the attachment class to a push text; the first matching instanceof wins. A null message
     * or an unlisted attachment type is left untouched.
     */
    public static void setPushContentFor(IMMessage msg) {
        if(msg != null){
            MsgAttachment adapter = msg.getAttachment();
            if (adapter instanceof HouseAttachment) {
                msg.setPushContent("发送了一个房源");
            } else if (adapter instanceof DemandAttachment) {
                msg.setPushContent("发送了一个需求");
            } else if (adapter instanceof HouseBookingMessage) {
                msg.setPushContent("发来了我要看房");
            } else if (adapter instanceof CircleShareMessage) {
                msg.setPushContent("发来了房源分享");
            } else if (adapter instanceof ArticleAttachment) {
                msg.setPushContent("发来了一条超链接");
            } else if (adapter instanceof UserCardAttachment) {
                msg.setPushContent("发来了个人名片");
            } else if (adapter instanceof UserProfileMessage) {
                msg.setPushContent("发来了个人名片");
            } else if (adapter instanceof BrokerSubjectMessage) {
                // Subject types 0 and 3 read as a forum post link, 1 and 2 as a forum question,
                // and any other value as a hyperlink. RecentContactFormatter groups the same
                // values the same way.
                switch (((BrokerSubjectMessage)adapter).getSubjectType()) {
                    case 0:
                    case 3:
                        msg.setPushContent("发来了一个帖子链接");
                        break;
                    case 1:
                    case 2:
                        msg.setPushContent("发来了一条论坛问问");
                        break;
                    default:
                        msg.setPushContent("发来了一条超链接");
                        break;
                }
            }
        }
    }
}
