/*
 * Chat attachment describing a request to join a group. It holds the group, the inviting user, the
 * applying user, a reason, an apply id, a status, and optional warn and source-type values.
 * readFields copies them from JSON and buildData writes all fifteen keys back. The constructor
 * passes the constant 101 to BaseAttachment and buildCompatible returns null. Only status has a
 * setter, so it can be changed after reading and the JSON rebuilt with buildData.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupJoinApplyMessage extends BaseAttachment {
    private int groupId = 0;
    private String groupName = "";
    private String tribeId = "";
    private String inviteUserId = "";
    private String inviteUserName = "";
    private String inviteUserFace = "";
    private String userId = "";
    private String userName = "";
    private String userFace = "";
    private String reason = "";
    private int applyId = 0;
    private int status = 0;
    private String warn = "";
    private int inviteSourceType = 2;
    private int sourceType = 2;

    public GroupJoinApplyMessage() {
        super(101);
    }

    @Override
    protected void readFields(JSONObject dataJson) {
        try {
            // The twelve required keys are read with get methods. The first missing or mistyped
            // one throws, which leaves later fields, including the optional ones, unchanged.
            // Example: a missing reason leaves reason, applyId, status, warn and both source types
            // as they were.
            groupId = dataJson.getInt("groupId");
            groupName = dataJson.getString("groupName");
            tribeId = dataJson.getString("tribeId");
            inviteUserId = dataJson.getString("inviteUserId");
            inviteUserName = dataJson.getString("inviteUserName");
            inviteUserFace = dataJson.getString("inviteUserFace");
            userId = dataJson.getString("userId");
            userName = dataJson.getString("userName");
            userFace = dataJson.getString("userFace");
            reason = dataJson.getString("reason");
            applyId = dataJson.getInt("applyId");
            status = dataJson.getInt("status");
            // The last three keys use opt methods, which do not throw when the key is absent;
            // optInt then yields 0.
            warn = dataJson.optString("warn");
            inviteSourceType = dataJson.optInt("inviteSourceType");
            sourceType =  dataJson.optInt("sourceType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject dataJson = null;
        try {
            // Every field is written whether or not it was read, so initial values also appear in
            // the output.
            dataJson = new JSONObject();
            dataJson.put("groupId", groupId);
            dataJson.put("groupName", groupName);
            dataJson.put("inviteUserId", inviteUserId);
            dataJson.put("inviteUserName", inviteUserName);
            dataJson.put("inviteUserFace", inviteUserFace);
            dataJson.put("userId", userId);
            dataJson.put("userName", userName);
            dataJson.put("userFace", userFace);
            dataJson.put("reason", reason);
            dataJson.put("applyId", applyId);
            dataJson.put("status", status);
            dataJson.put("tribeId", tribeId);
            dataJson.put("warn", warn);
            dataJson.put("inviteSourceType", inviteSourceType);
            dataJson.put("sourceType", sourceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJson;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getTribeId() {
        return tribeId;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public String getInviteUserName() {
        return inviteUserName;
    }

    public String getReason() {
        return reason;
    }

    public int getApplyId() {
        return applyId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only setter; changing status and calling buildData produces JSON with the new status.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getWarn() { return warn;}

    public int getInviteSourceType() {
        return inviteSourceType;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
