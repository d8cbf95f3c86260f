/*
 * Describes a user card (name, id, user type, icon link, marks and content) as an attachment with
 * type 1012. Its keys are capitalized, such as "UserName" and "UserId", in both readFields and
 * buildData.
 */
package com.dortavel.im.message;

import org.json.JSONObject;

/**
 * 用户名片Message
 */

public class UserCardAttachment extends BaseAttachment {
    private String userName = "";
    private int userId = 0;
    /**
     * userType is read and written but has no getter.
     */
    private int userType = 0;
    private String imageIcon = "";
    private String marks = "";
    private String content = "";

    public UserCardAttachment() {
        super(1012);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            userName = data.getString("UserName");
            userId = data.getInt("UserId");
            userType = data.getInt("UserType");
            imageIcon = data.getString("ImageIcon");
            // Marks and Content are trimmed on read, so "  hi " comes back as "hi" and a round
            // trip drops surrounding whitespace. buildData writes them as stored.
            marks = data.getString("Marks").trim();
            content = data.getString("Content").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("UserName", userName);
            data.put("UserId", userId);
            data.put("UserType", userType);
            data.put("ImageIcon", imageIcon);
            data.put("Marks", marks);
            data.put("Content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public String getMarks() {
        return marks;
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
