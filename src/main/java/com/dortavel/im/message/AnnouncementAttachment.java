/*
 * Carries an announcement id and its text as an attachment with type 14, the code AttachmentParser
 * maps back to this class. readFields fills both fields from the payload's "data" object, and
 * buildData writes them back under the same keys.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子公告
 */

public class AnnouncementAttachment extends BaseAttachment {
    private int announcementId = 0;
    private String content = "";

    public AnnouncementAttachment() {
        super(14);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            // A missing or non-integer "announcementId" ends the read here, and content keeps its
            // earlier value.
            announcementId = data.getInt("announcementId");
            content = data.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("announcementId", announcementId);
            data.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
