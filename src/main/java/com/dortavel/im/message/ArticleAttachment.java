/*
 * Holds an article preview (title, body text, image link, target link, source name and source
 * icon) as an attachment with type 13. Callers can fill it through the setters before sending.
 * buildData emits the six fields under the same keys that readFields expects, so toJson output
 * parses back into matching values. No compatible block is produced.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章dynamic
 */

public class ArticleAttachment extends BaseAttachment {
    /**
     * Every field starts as an empty string, so an attachment that is never loaded still
     * serializes each key with a string value.
     */
    private String title = "";
    private String content = "";
    private String imgUrl = "";
    private String linkUrl = "";
    private String sourceName = "";
    private String sourceIconUrl = "";

    public ArticleAttachment() {
        super(13);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            // The six keys are read in order, and the first missing one throws. The fields after
            // it keep their previous values.
            title = data.getString("title");
            content = data.getString("content");
            imgUrl = data.getString("imgUrl");
            linkUrl = data.getString("linkUrl");
            sourceName = data.getString("sourceName");
            sourceIconUrl = data.getString("sourceIconUrl");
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
            data.put("content", content);
            data.put("imgUrl", imgUrl);
            data.put("linkUrl", linkUrl);
            data.put("sourceName", sourceName);
            data.put("sourceIconUrl", sourceIconUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceIconUrl() {
        return sourceIconUrl;
    }

    public void setSourceIconUrl(String sourceIconUrl) {
        this.sourceIconUrl = sourceIconUrl;
    }


    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
