/*
 * Carries forwarded content together with the tribe, user and group it came from, stored as JSON
 * under four keys by readFields and buildData. Only fromTribeId has a getter.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeForwardMessage extends BaseAttachment {
    private String content = "";
    private String fromTribeId = "";
    private int fromUserId = 0;
    private  int fromGroupId = 0;

    public TribeForwardMessage() {
        super(105);
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
            // content is read first. If any key is missing or of the wrong kind, that key and the
            // ones after it keep their previous values.
            content = body.getString("content");
            fromTribeId = body.getString("fromTribeId");
            fromUserId = body.getInt("fromUserId");
            fromGroupId = body.getInt("fromGroupId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("content", content);
            data.put("fromTribeId",fromTribeId);
            data.put("fromUserId",fromUserId);
            data.put("fromGroupId",fromGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getFromTribeId() {
        return fromTribeId;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
