/*
 * Stores a single text string under the "text" key as an attachment tagged 9001. The constructor
 * is package-private, so only code in this package creates it.
 */
package com.dortavel.im.message;

import org.json.JSONObject;

/**
 * Message Attachment of Plain Text
 */

public class LegacyTextAttachment extends BaseAttachment {
    private String text = "";

    LegacyTextAttachment() {
        super(9001);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            // A missing "text" key leaves the empty default in place.
            text = data.getString("text");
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
