/*
 * Carries a user profile card: name, id, icon, marks, publish and fans counts, the estate talent
 * flag, user type and description, converted between the fields and nine JSON keys by readFields
 * and buildData. Setters and getters let a sender fill the card before building. marks can be set
 * but is read back only through buildData.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileMessage extends BaseAttachment {

    private String userName = "";
    private int userId;
    private String imageIcon = "";
    private String marks = "";
    private int publishCount;
    private int fansCount;
    /**
     * This flag is serialized under the capitalized key IsEstateTalent, unlike the field name and
     * the other keys. readFields and buildData must both keep that spelling for a round trip to
     * work.
     */
    private boolean estateTalent;
    private int userType;
    private String desc = "";//描述

    public boolean isEstateTalent() {
        return estateTalent;
    }

    public void setEstateTalent(boolean estateTalent) {
        this.estateTalent = estateTalent;
    }

    public UserProfileMessage() {
        super(21);
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
            // The keys are read in order, so a missing userName leaves all nine fields untouched.
            userName = body.getString("userName");
            userId = body.getInt("userId");
            imageIcon = body.getString("imageIcon");
            marks = body.getString("marks");
            publishCount = body.getInt("publishCount");
            fansCount = body.getInt("fansCount");
            // getBoolean accepts true or false, either as booleans or as strings in any letter
            // case, and throws otherwise. That throw also skips userType and desc.
            estateTalent = body.getBoolean("IsEstateTalent");
            userType = body.getInt("userType");
            desc = body.getString("desc");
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
            data.put("userId", userId);
            data.put("imageIcon", imageIcon);
            data.put("marks", marks);
            data.put("publishCount", publishCount);
            data.put("fansCount", fansCount);
            data.put("IsEstateTalent", estateTalent);
            data.put("userType", userType);
            data.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public int getPublishCount() {
        return publishCount;
    }

    public void setPublishCount(int publishCount) {
        this.publishCount = publishCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
