/*
 * Chat attachment for a link card. It holds display content, an icon url, hover text, a link type
 * and id, and a message type. readFields requires the first five keys and reads messageType only
 * when present, while buildData writes all six. The constructor passes the constant 15 to
 * BaseAttachment and buildCompatible returns null. content is the only field with a setter.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkCardMessage extends BaseAttachment {

    private String content = "";
    private String iconUrl = "";
    private String hoverText = "";
    private int linkType = 0;
    private int linkId = 0;
    /**
     * Stays 0 when the JSON has no messageType key.
     */
    private int messageType = 0;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public LinkCardMessage() {
        super(15);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getHoverText() {
        return hoverText;
    }

    public int getLinkId() {
        return linkId;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getMessageType() {
        return messageType;
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            // The required keys are read in the order content, iconUrl, hoverText, linkType,
            // linkId, and the first missing one throws. Example: a missing hoverText leaves
            // hoverText, both link fields and messageType unchanged, and the exception is only
            // printed.
            content = data.getString("content");
            iconUrl = data.getString("iconUrl");
            hoverText = data.getString("hoverText");
            linkType = data.getInt("linkType");
            linkId = data.getInt("linkId");
            // has() keeps the earlier value when the key is absent; a present value that is not an
            // integer still throws.
            if (data.has("messageType")) {
                messageType = data.getInt("messageType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("content", content);
            jsonObject.put("iconUrl", iconUrl);
            jsonObject.put("hoverText", hoverText);
            jsonObject.put("linkType", linkType);
            jsonObject.put("linkId", linkId);
            // Always written with the current value, so a card read without messageType is rebuilt
            // with messageType 0 on a fresh instance.
            jsonObject.put("messageType", messageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
