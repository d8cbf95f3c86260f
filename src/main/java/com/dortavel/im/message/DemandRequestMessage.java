/*
 * Chat attachment carrying a text, a count and a demandType as JSON. readFields and buildData use
 * the same three keys, the constructor passes the constant 1303 to BaseAttachment, and
 * buildCompatible returns null. Only text has accessors; count and demandType move only through
 * the JSON.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandRequestMessage extends BaseAttachment {

    private String text;
    private int demandType;
    private int count;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DemandRequestMessage() {
        super(1303);
    }

    @Override
    protected void readFields(JSONObject data) {
        // Keys are read in the order text, count, demandType, and the first missing or mistyped
        // one stops the rest. Example: a missing count leaves count and demandType unchanged while
        // text is already set.
        try {
            text = data.getString("text");
            count = data.getInt("count");
            demandType = data.getInt("demandType");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // If text is still null, put removes the key instead of storing it, so the output then
            // lacks text.
            jsonObject.put("text", text);
            jsonObject.put("count", count);
            jsonObject.put("demandType", demandType);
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
