/*
 * Wraps one text string carried in JSON under the key text. It shares its read and build logic
 * with PlainTextMessage2 but passes a different value to the BaseAttachment constructor.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends BaseAttachment {
    private String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TextMessage() {
        super(1308);
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
            // A missing text key is caught and printed, leaving text as it was, which is null for
            // a new message.
            text = body.getString("text");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
