/*
 * Keeps a payload that no specific class handles as JSON text with type 0, so AttachmentParser's
 * fallback can hold it and emit it again.
 */
package com.dortavel.im.message;

import org.json.JSONObject;

public class RawAttachment extends BaseAttachment {

    private String rawJson;

    public RawAttachment() {
        super(0);
    }

    @Override
    protected void readFields(JSONObject data) {
        rawJson = data.toString();
    }

    @Override
    protected JSONObject buildData() {
        JSONObject object = null;
        try {
            // rawJson is parsed again on each call. A parse failure is dropped and null is
            // returned, which makes toJson write neither type nor data.
            object = new JSONObject(rawJson);
        } catch (Exception e){

        }
        return object;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
