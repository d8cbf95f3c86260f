/*
 * Represents a group chat post: the sender's id, name and image, the content, and the tribe and
 * group it belongs to, mapped to and from seven JSON keys by readFields and buildData. tribeId is
 * a string while userId and groupId are ints, and incoming JSON must match those types for the
 * reads to succeed. Getters are offered only for the content, image, tribe and group fields.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeChatMessage extends BaseAttachment {

    private String userName = "";
    private String imageUrl = "";
    private String content = "";
    private String tribeId = "";
    private String groupName = "";
    private int userId = 0;
    private int groupId = 0;

    public TribeChatMessage() {
        super(104);
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
            // userId is read first. getInt fails on a missing or non-numeric value, and that skips
            // every key that follows.
            userId = body.getInt("userId");
            userName = body.getString("userName");
            imageUrl = body.getString("imageUrl");
            content = body.getString("content");
            tribeId = body.getString("tribeId");
            groupName =  body.getString("groupName");
            groupId = body.getInt("groupId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("userName", userName);
            data.put("imageUrl", imageUrl);
            data.put("content", content);
            data.put("userId", userId);
            data.put("tribeId", tribeId);
            data.put("groupName", groupName);
            data.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTribeId() {
        return tribeId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
