// Stand-in for NetEase NIM SDK ImageAttachment: an image file with its size in pixels.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment extends FileAttachment {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    protected void putExtras(JSONObject json) throws JSONException {
        json.put("w", width);
        json.put("h", height);
    }
}
