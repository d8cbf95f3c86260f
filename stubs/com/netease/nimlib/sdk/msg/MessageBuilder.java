// Stand-in for NetEase NIM SDK MessageBuilder: makes the messages the local IM service sends and keeps.
package com.netease.nimlib.sdk.msg;

import android.graphics.BitmapFactory;

import com.netease.nimlib.local.ImStore;
import com.netease.nimlib.local.LocalMessage;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * Builds every message as a LocalMessage for the in-memory service and offers only text, image,
 * audio, custom and empty messages, while the SDK's MessageBuilder also has builders such as
 * createVideoMessage, createLocationMessage, createFileMessage and createTipMessage, which this
 * stub lacks.
 */
public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        LocalMessage msg = LocalMessage.create(sessionId, sessionType, MsgTypeEnum.text);
        msg.setContent(text);
        return msg;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        return createImageMessage(sessionId, sessionType, file, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        ImageAttachment attachment = new ImageAttachment();
        fill(attachment, file, displayName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        attachment.setWidth(Math.max(options.outWidth, 0));
        attachment.setHeight(Math.max(options.outHeight, 0));
        LocalMessage msg = LocalMessage.create(sessionId, sessionType, MsgTypeEnum.image);
        msg.setAttachment(attachment);
        return msg;
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        AudioAttachment attachment = new AudioAttachment();
        fill(attachment, file, null);
        attachment.setDuration(duration);
        LocalMessage msg = LocalMessage.create(sessionId, sessionType, MsgTypeEnum.audio);
        msg.setAttachment(attachment);
        return msg;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        LocalMessage msg = LocalMessage.create(sessionId, sessionType, MsgTypeEnum.custom);
        msg.setContent(content);
        msg.setAttachment(attachment);
        return msg;
    }

    /** An empty message that only marks a session and a time, as the anchor of a query (time 0: now). */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        LocalMessage msg = LocalMessage.create(sessionId, sessionType, MsgTypeEnum.undef);
        msg.setTime(time);
        msg.setFromAccount(ImStore.get().account());
        return msg;
    }

    private static void fill(FileAttachment attachment, File file, String displayName) {
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        attachment.setExtension(dot >= 0 ? name.substring(dot + 1) : null);
        attachment.setDisplayName(displayName != null ? displayName : name);
    }
}
