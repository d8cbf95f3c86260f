// Stand-in for NetEase NIM SDK AudioAttachment: a recorded audio file with its length in milliseconds.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAttachment extends FileAttachment {
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected void putExtras(JSONObject json) throws JSONException {
        json.put("dur", duration);
    }
}
