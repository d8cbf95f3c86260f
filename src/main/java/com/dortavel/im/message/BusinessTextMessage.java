/*
 * Chat attachment holding one string under the JSON key text. readFields reads it, buildData
 * writes it, the constructor passes the constant 1317 to BaseAttachment, and buildCompatible
 * returns null.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTextMessage extends BaseAttachment {

    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BusinessTextMessage() {
        super(1317);
    }

    @Override
    protected void readFields(JSONObject data) {
        // Catches every Exception, so a missing text key or any other failure leaves text
        // unchanged.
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
