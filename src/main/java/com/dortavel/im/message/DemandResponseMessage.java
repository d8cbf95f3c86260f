/*
 * Chat attachment carrying a text, a count and a demandType in JSON. It has the same layout as
 * DemandRequestMessage but passes the constant 1304 to BaseAttachment, and buildCompatible returns
 * null. Only text has accessors, so count and demandType change only through readFields.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandResponseMessage extends BaseAttachment {

    private String text;
    private int demandType;
    private int count;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DemandResponseMessage() {
        super(1304);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            // The three keys are read in order, and the first absent or mistyped one throws, is
            // printed and stops the rest. Example: a bad count leaves count and demandType as they
            // were.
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
            // put drops a null text, so for a fresh instance the built JSON holds only count and
            // demandType.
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
