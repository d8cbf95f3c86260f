/*
 * Records an action by a user: the user's id, name and face image, a title, and an action id and
 * name, read from and written to JSON under six matching keys. Getters expose every field except
 * userId.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionMessage extends BaseAttachment {
    private int userId = 0;
    private String userName = "";
    private String userFace = "";
    private String title = "";
    private int actionId = 0;
    private String actionName = "";

    public UserActionMessage() {
        super(103);
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
            // Reads stop at the first missing or mistyped key. For example, a body without
            // userFace still sets userId and userName, but leaves userFace, title, actionId and
            // actionName at their defaults on a new object.
            userId = body.getInt("userId");
            userName = body.getString("userName");
            userFace = body.getString("userFace");
            title = body.getString("title");
            actionId = body.getInt("actionId");
            actionName = body.getString("actionName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("userId", userId);
            data.put("userName", userName);
            data.put("userFace", userFace);
            data.put("title", title);
            data.put("actionId", actionId);
            data.put("actionName", actionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserFace() {
        return userFace;
    }

    public String getTitle() {
        return title;
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
