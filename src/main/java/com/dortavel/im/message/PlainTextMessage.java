/*
 * Chat attachment holding one string under the JSON key text, which can be read and written
 * through its accessors. The constructor passes the constant 9001 to BaseAttachment and
 * buildCompatible returns null.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainTextMessage extends BaseAttachment {
    /**
     * Has no initial value, so text is null until setText or readFields assigns it.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public PlainTextMessage() {
        super(9001);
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
            // If text is still null, put removes the key instead of storing it, so the built
            // object has no text entry.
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
