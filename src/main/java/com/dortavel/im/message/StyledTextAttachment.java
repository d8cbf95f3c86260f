/*
 * Carries a text with a function type and a color as an attachment with type 1005. It uses the
 * "text", "functionType" and "color" keys for both reading and writing.
 */
package com.dortavel.im.message;

import org.json.JSONObject;

/**
 * Message Attachment with styled text
 */

public class StyledTextAttachment extends BaseAttachment {
    private String text = "";
    /**
     * Starts at 1 and stays there if the read stops at a missing "text".
     */
    private int functionType = 1;
    private String color = "";


    StyledTextAttachment() {
        super(1005);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            // Read order matters: a missing earlier key leaves the later fields at their defaults.
            text = data.getString("text");
            functionType = data.getInt("functionType");
            color = data.getString("color");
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
            data.put("functionType", functionType);
            data.put("color", color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getText() {
        return text;
    }

    public int getFunctionType() {
        return functionType;
    }

    public String getColor() {
        return color;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
