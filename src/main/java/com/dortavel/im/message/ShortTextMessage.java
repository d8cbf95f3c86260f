/*
 * Chat attachment holding one string under the JSON key text; it passes the constant 9003 to
 * BaseAttachment and returns null from buildCompatible. It exposes only a getter, so text changes
 * only through readFields.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortTextMessage extends BaseAttachment {
    private String text;

    public String getText() {
        return text;
    }

    public ShortTextMessage() {
        super(9003);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            // Any exception, such as a missing key, is printed and leaves text unchanged, which is
            // null on a fresh instance.
            text = data.getString("text");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
