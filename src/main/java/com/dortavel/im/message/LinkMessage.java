/*
 * Carries a link card of title, description, image and url, read from JSON by readFields and
 * written back under the same four keys by buildData. There are no setters, so the private fields
 * change only when a body is read.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkMessage extends BaseAttachment {

    private String title = "";
    private String desc = "";
    private String img = "";
    private String url = "";

    public LinkMessage() {
        super(-1);
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
            // All four keys are required. The first missing one throws, leaving it and the fields
            // after it at their previous values, which are empty strings on a new object.
            title = body.getString("title");
            desc = body.getString("desc");
            img = body.getString("img");
            url = body.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("title", title);
            data.put("desc", desc);
            data.put("img", img);
            data.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null even though the fields already have the title/desc/img/url shape that the
     * subject messages build.
     */
    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
