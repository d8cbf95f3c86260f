/*
 * Stores one text string under the "text" key as an attachment with type 1309, which
 * AttachmentParser maps back to this class. It has no getter and no compatible block.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainTextAttachment extends BaseAttachment {
    private String text = "";

    public PlainTextAttachment() {
        super(1309);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            // Without a "text" key the field keeps "".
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
