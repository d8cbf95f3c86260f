/*
 * Chat attachment for a group notice. It holds the posting user, content, an image url, the
 * group's tribe id, id and name, a notice type, admin user details and a source type. readFields
 * requires seven basic keys and reads the other five only when present, while buildData always
 * writes all twelve. The constructor passes the constant 100 to BaseAttachment and buildCompatible
 * returns null.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticeMessage extends BaseAttachment {
    private String content = "";
    private String imageUrl = "";
    private String userName = "";

    private String tribeId = "";
    private int groupId = 0;
    private String groupName = "";
    private int userId = 0;
    /**
     * Has no initializer, so it is 0 until a noticeType key is read.
     */
    private int noticeType;
    private int adminUserId  = 0;
    /**
     * Keeps 2 when the JSON has no adminUserType key, because the read below is guarded by has().
     */
    private int adminUserType = 2;
    private String adminUserAccId ="";
    private int sourceType = 0;

    public GroupNoticeMessage() {
        super(100);
    }

    @Override
    protected void readFields(JSONObject dataJson) {
        try {
            // The seven required keys come first; if one is missing, its get call throws and no
            // optional key is read. Example: a missing tribeId leaves groupName, groupId and every
            // optional field unchanged.
            userId = dataJson.getInt("userId");
            userName = dataJson.getString("userName");
            imageUrl = dataJson.getString("imageUrl");
            content = dataJson.getString("content");
            tribeId = dataJson.getString("tribeId");
            groupName = dataJson.getString("groupName");
            groupId = dataJson.getInt("groupId");
            // The has() guards keep the initial values for absent keys, so a notice without
            // sourceType keeps 0. A present key of the wrong type still throws and skips the
            // checks after it.
            if(dataJson.has("noticeType")){
                noticeType = dataJson.getInt("noticeType");
            }
            if(dataJson.has("adminUserId")){
                adminUserId = dataJson.getInt("adminUserId");
            }
            if(dataJson.has("adminUserType")){
                adminUserType = dataJson.getInt("adminUserType");
            }
            if(dataJson.has("adminUserAccId")){
                adminUserAccId = dataJson.getString("adminUserAccId");
            }
            if(dataJson.has("sourceType")){
                sourceType =dataJson.getInt("sourceType");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject dataJson = null;
        try {
            // Optional fields are written even if they were never read, carrying their initial
            // values, so the rebuilt JSON always has all twelve keys.
            dataJson = new JSONObject();
            dataJson.put("userName", userName);
            dataJson.put("imageUrl", imageUrl);
            dataJson.put("content", content);
            dataJson.put("userId", userId);
            dataJson.put("tribeId", tribeId);
            dataJson.put("groupName", groupName);
            dataJson.put("groupId", groupId);
            dataJson.put("noticeType", noticeType);
            dataJson.put("adminUserId", adminUserId);
            dataJson.put("adminUserType", adminUserType);
            dataJson.put("adminUserAccId", adminUserAccId);
            dataJson.put("sourceType", sourceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJson;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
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

    public int getNoticeType(){
        return this.noticeType;
    }

    public String getImageUrl(){
        return  this.imageUrl;
    }

    public int getSourceType(){
        return sourceType;
    }
    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
