// Stand-in for NetEase NIM SDK MsgAttachmentParser: turns a custom attachment's JSON back into the attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
