/*
 * Chat attachment holding one string under the JSON key text; it passes the constant 9002 to
 * BaseAttachment and returns null from buildCompatible. It has no accessors, so text is set only
 * by readFields and read only through buildData.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class RichTextMessage extends BaseAttachment {
    private String text;

    public RichTextMessage() {
        super(9002);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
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
            // A null text, as on a fresh instance, makes put drop the key rather than store it.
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
