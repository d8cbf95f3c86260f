/*
 * Chat attachment for a rejection, carrying a text, a reject flag under the JSON key isReject and
 * a rejectionType. readFields and buildData use the same three keys, the constructor passes the
 * constant 1010 to BaseAttachment, and buildCompatible returns null. Only text has a setter.
 */
package com.dortavel.im.message;

import org.json.JSONObject;

public class RejectMessage extends BaseAttachment {
    private String text = "";
    private boolean reject;
    /**
     * Keeps -1 whenever readFields stops before reaching the rejectionType key.
     */
    private int rejectionType = -1;

    public RejectMessage() {
        super(1010);
    }


    @Override
    protected void readFields(JSONObject data) {
        try {
            text = data.getString("text");
            // A missing or non-boolean isReject throws here and stops the read, so rejectionType
            // keeps its prior value, -1 on a fresh instance.
            reject = data.getBoolean("isReject");
            rejectionType = data.getInt("rejectionType");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("text", text);
            jsonObject.put("isReject", reject);
            jsonObject.put("rejectionType",rejectionType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isReject() {
        return this.reject;
    }

    public int getRejectionType(){
        return this.rejectionType;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
