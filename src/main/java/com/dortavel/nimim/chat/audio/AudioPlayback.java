package com.dortavel.nimim.chat.audio;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One audio message as it is played.
 */
public class AudioPlayback {

    private final IMMessage message;

    public AudioPlayback(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }

    /** Length of the clip in milliseconds. */
    public long getDuration() {
        return ((AudioAttachment) message.getAttachment()).getDuration();
    }

    public String getPath() {
        return ((AudioAttachment) message.getAttachment()).getPath();
    }
}
