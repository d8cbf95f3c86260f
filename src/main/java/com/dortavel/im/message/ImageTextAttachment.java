/*
 * Carries an item id, a text and an image link as an attachment with type 16. Its fields map to
 * the "dId", "content" and "imgUrl" keys of the data object in both directions.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文混排
 */

public class ImageTextAttachment extends BaseAttachment {
    private int dataId = 0;
    private String content = "";
    private String imgUrl = "";

    public ImageTextAttachment() {
        super(16);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            // The id travels under the short key "dId", which buildData must match, so renaming
            // the field must not change either key.
            dataId = data.getInt("dId");
            content = data.getString("content");
            imgUrl = data.getString("imgUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("dId", dataId);
            data.put("content", content);
            data.put("imgUrl", imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public int getDataId() {
        return dataId;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
