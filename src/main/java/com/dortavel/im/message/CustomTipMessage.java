/*
 * Holds a tip line with an account number, a color string, a NeteaseId and a CustomType, mapped to
 * and from JSON by readFields and buildData. The first three keys are required on read. The last
 * two are optional with defaults, so bodies that lack them still fill every field.
 */
package com.dortavel.im.message;

import org.json.JSONObject;

public class CustomTipMessage extends BaseAttachment {
    /**
     * Unlike the other strings, tip starts as null. org.json removes a key when it is given a null
     * value, so buildData on an unset message leaves the tip key out.
     */
    private String tip;
    private int account = 0;
    private String color = "";
    private String neteaseId = "";
    private int customType = 1;

    public CustomTipMessage() {
        super(1006);
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNeteaseId() {
        return neteaseId;
    }

    public void setNeteaseId(String neteaseId) {
        this.neteaseId = neteaseId;
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
            tip = body.getString("tip");
            account = body.getInt("account");
            color = body.getString("color");
            // The capitalized keys NeteaseId and CustomType must match buildData exactly. When
            // they are absent, optString gives an empty string and optInt falls back to 1, the
            // same value as the field default.
            neteaseId = body.optString("NeteaseId");
            customType = body.optInt("CustomType", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("tip", tip);
            data.put("account", account);
            data.put("color", color);
            data.put("NeteaseId", neteaseId);
            data.put("CustomType", customType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
