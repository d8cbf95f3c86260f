/*
 * Maps a message to the view holder class that renders it. Text messages always use
 * TextMessageItem, and messages without an attachment use UnknownMsgItemHolder. All others are
 * looked up by attachment class in a static map that starts with three entries. An unregistered
 * class is retried against its MsgAttachment superclass or interfaces before falling back to the
 * unknown holder.
 */
package com.dortavel.nimim.chat.message;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

/**
 * 消息注册
 */
public class MessageViewRegistry {

    private static HashMap<Class<? extends MsgAttachment>, Class<? extends BaseMessageItem>> messageTypeMap = new HashMap<>();

    static {
        register(ImageAttachment.class, ImageMessageItem.class);
        register(AudioAttachment.class, AudioMessageItem.class);
        register(NotificationAttachment.class, NotificationMessageItem.class);
    }

    /**
     * 注册新的消息类型
     *
     * @param attachmentClass 对应的Attachment class
     * @param viewClass       对应的ViewHolder class
     */
    public static void register(Class<? extends MsgAttachment> attachmentClass, Class<? extends BaseMessageItem> viewClass) {
        // Registering the same attachment class again replaces the earlier holder.
        messageTypeMap.put(attachmentClass, viewClass);
    }

    /**
     * 获取View的class
     */
    public static Class<? extends BaseMessageItem> getViewClass(IMMessage data) {
        if (data.getMsgType() == MsgTypeEnum.text) {
            return TextMessageItem.class;
        }
        if (data.getAttachment() == null) {
            return UnknownMsgItemHolder.class;
        }
        Class cls = data.getAttachment().getClass();

        Class viewClass = null;
        // Each miss climbs one level through findSupportedSuperclass until there is a match or
        // null. For example, an unregistered subclass of ImageAttachment resolves to
        // ImageMessageItem on the second pass.
        while (viewClass == null && cls != null) {
            viewClass = messageTypeMap.get(cls);
            if (null == viewClass) {
                cls = findSupportedSuperclass(cls);
            }
        }
        if (viewClass == null) {
            viewClass = UnknownMsgItemHolder.class;
        }
        return viewClass;
    }

    public static int getRegisteredCount() {
        // With the three default entries this gives 5 view types.
        return messageTypeMap.size() + 1 + 1; //+1表示前面text留出的位置，预留+1表示UnknownMsgItemHolder
    }

    /**
     * 如果没有注册，则尝试返回实现了MsgAttachment的父类或接口
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends MsgAttachment> findSupportedSuperclass(Class<? extends MsgAttachment> cls) {
        // Prefers the superclass when it is a MsgAttachment; otherwise it takes the first directly
        // declared interface that is one.
        Class superclass = cls.getSuperclass();
        if (superclass != null && MsgAttachment.class.isAssignableFrom(superclass)) {
            return superclass;
        } else {
            Class[] interfaces = cls.getInterfaces();
            for (Class aCls : interfaces) {
                if (MsgAttachment.class.isAssignableFrom(aCls)) {
                    return aCls;
                }
            }
        }
        return null;
    }
}
