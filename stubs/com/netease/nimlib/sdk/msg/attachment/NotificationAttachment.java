// Stand-in for NetEase NIM SDK NotificationAttachment: the payload of a team notification message.
package com.netease.nimlib.sdk.msg.attachment;

public abstract class NotificationAttachment implements MsgAttachment {
}
