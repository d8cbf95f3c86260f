/*
 * Chat attachment carrying an action's id, name, time and address. readFields fills the fields
 * from a JSON object and buildData writes the same four keys back, so output from buildData can be
 * read by readFields. The constructor passes the constant 12 to BaseAttachment for every instance,
 * and buildCompatible returns null.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionMessage extends BaseAttachment {
    private int actionId = 0;
    private String actionName = "";
    private String actionTime = "";
    private String actionAddress = "";

    public ActionMessage() {
        super(12);
    }

    @Override
    protected void readFields(JSONObject dataJson) {
        // A missing or mistyped key throws at that point, and the exception is only printed. Keys
        // read earlier stay set; the rest keep their prior values. Example: if actionName is
        // missing, actionId and actionAddress are set but actionName and actionTime are unchanged.
        try {
            actionId = dataJson.getInt("actionId");
            actionAddress = dataJson.getString("actionAddress");
            actionName = dataJson.getString("actionName");
            actionTime = dataJson.getString("actionTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("actionId", actionId);
            jsonObject.put("actionAddress", actionAddress);
            jsonObject.put("actionName", actionName);
            jsonObject.put("actionTime", actionTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionTime() {
        return actionTime;
    }

    public String getActionAddress() {
        return actionAddress;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
