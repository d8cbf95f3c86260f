/*
 * Holds a subject card that a broker shares, and converts it to and from a JSON body through the
 * readFields, buildData and buildCompatible overrides of BaseAttachment. readFields fills the
 * eight fields from an incoming body, and buildData writes the same eight keys back out.
 * buildCompatible makes a smaller title/desc/img/url object whose link and image come from
 * subjectType and subjectId, not from the stored url and img. The setters let a sender fill the
 * card before it is built.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class BrokerSubjectMessage extends BaseAttachment {

    private String title = "";
    private int subjectType;
    private int subjectId;
    private int projectId;
    private String desc = "";
    private String url = "";
    private String img = "";
    /**
     * Unlike the other fields, this one is public, so callers can assign it directly as well as
     * through setBrokerId.
     */
    public int brokerId;

    public BrokerSubjectMessage() {
        super(22);
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
            // The keys are read in a fixed order, and each get call throws JSONException on a
            // missing or mistyped key. The throw ends the block, so the failing field and every
            // field after it keep their earlier values.
            subjectId = body.getInt("subjectId");
            subjectType = body.getInt(("subjectType"));
            title = body.getString("title");
            projectId = body.getInt("projectId");
            desc = body.getString("desc");
            // optString returns an empty string for a missing url or img instead of throwing, so a
            // body without them still reaches the brokerId read.
            url = body.optString("url");
            img = body.optString("img");
            brokerId = body.getInt("brokerId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildCompatible() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("title", title);
            data.put("desc", desc);
            // This local url shadows the field of the same name, so the stored url is neither used
            // nor changed here.
            String url;
            // For example, subjectType 1 with subjectId 42 gives a link ending in
            // wen/detail-42.html with wen.png. Type 2 uses the da- path, type 0 uses the
            // 0-0-detail- path with logo.png, and any other value, negatives included, uses the
            // news host.
            if (subjectType == 1) {
                url = "http://m.estate.example/wen/detail-" + subjectId + ".html";
                data.put("img", "http://m.estate.example/content/images/wen.png");
            } else if (subjectType == 2) {
                url = "http://m.estate.example/wen/da-" + subjectId + ".html";
                data.put("img", "http://m.estate.example/content/images/wen.png");
            } else if (subjectType == 0) {
                url = "http://m.estate.example/0-0-detail-" + subjectId + ".html";
                data.put("img", "http://m.estate.example/content/images/logo.png");
            }
            else
            {
                url = "http://news.estate.example/detail/" + subjectId + ".html";
                data.put("img", "http://m.estate.example/content/images/logo.png");
            }
            data.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // data is created before any put, so a JSONException part way through still returns a
        // partly filled object rather than null.
        return data;
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("subjectId", subjectId);
            data.put(("subjectType"), subjectType);
            data.put("title", title);
            data.put("projectId", projectId);
            data.put("desc", desc);
            data.put("url", url);
            data.put("img", img);
            data.put("brokerId", brokerId);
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

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public int getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }
}
