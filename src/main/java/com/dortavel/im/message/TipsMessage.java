/*
 * Holds a tip text and a numeric tipsType, read from and written to JSON under those two keys.
 * Only the text has a getter.
 */
package com.dortavel.im.message;

import org.json.JSONObject;

public class TipsMessage extends BaseAttachment {

    private String text = "";
    private int tipsType = 0;

    /**
     * The constructor is package-private, so only code in com.dortavel.im.message can create one.
     */
    TipsMessage() {
        super(1004);
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
            // text is read first, so a missing text key also leaves tipsType unread at its prior
            // value, which is 0 on a new object.
            text = body.getString("text");
            tipsType = body.getInt("tipsType");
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
            data.put("tipsType", tipsType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getText() {
        return text;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }

}
