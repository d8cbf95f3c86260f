/*
 * Wraps one text string, read from and written to the JSON key text. Its read and build logic
 * match TextMessage; only the value passed to the BaseAttachment constructor differs.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainTextMessage2 extends BaseAttachment {
    /**
     * text starts as null, so building before setText or a successful read leaves the text key out
     * of the JSON, because org.json drops keys given null values.
     */
    private String text;

    public PlainTextMessage2() {
        super(1312);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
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
