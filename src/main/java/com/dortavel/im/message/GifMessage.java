/*
 * Chat attachment holding gif content and a gif tag as two JSON strings. readFields and buildData
 * use the keys gifContent and gifTag, the constructor passes the constant 18 to BaseAttachment,
 * and buildCompatible returns null. The fields have only getters, so after construction they
 * change only through readFields.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class GifMessage extends BaseAttachment {
    private String gifContent = "";
    private String gifTag = "";

    public GifMessage() {
        super(18);
    }

    @Override
    protected void readFields(JSONObject dataJson) {
        // gifContent is read first, so a missing gifTag still keeps the new content, while a
        // missing gifContent skips both.
        try {
            gifContent = dataJson.getString("gifContent");
            gifTag = dataJson.getString("gifTag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("gifContent", gifContent);
            jsonObject.put("gifTag", gifTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getGifContent() {
        return gifContent;
    }

    public String getGifTag() {
        return gifTag;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
