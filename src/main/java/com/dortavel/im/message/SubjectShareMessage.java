/*
 * Carries a shared subject reference with an id, type, project id, title and description, stored
 * as JSON under five keys by readFields and buildData. buildCompatible derives a
 * title/desc/img/url card whose link and image depend only on subjectType and subjectId. It
 * follows the same link scheme as BrokerSubjectMessage, but has no broker, stored url or image
 * fields, and its last branch covers every type other than 1 and 2.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectShareMessage extends BaseAttachment {

    private String title = "";
    private int subjectType;
    private int subjectId;
    private int projectId;
    private String desc = "";

    public SubjectShareMessage() {
        super(20);
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
            // subjectId and subjectType are read first, so a failure on either also skips title,
            // projectId and desc.
            subjectId = body.getInt("subjectId");
            subjectType = body.getInt(("subjectType"));
            title = body.getString("title");
            projectId = body.getInt("projectId");
            desc = body.getString("desc");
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
            String url;
            // For example, type 2 with subjectId 7 gives the wen/da-7.html link and the wen.png
            // image. Types 0, 5 and -1 all give the 0-0-detail-7.html link with logo.png.
            if (subjectType == 1) {
                url = "http://m.estate.example/wen/detail-" + subjectId + ".html";
                data.put("img", "http://m.estate.example/content/images/wen.png");
            } else if (subjectType == 2) {
                url = "http://m.estate.example/wen/da-" + subjectId + ".html";
                data.put("img", "http://m.estate.example/content/images/wen.png");
            } else {
                url = "http://m.estate.example/0-0-detail-" + subjectId + ".html";
                data.put("img", "http://m.estate.example/content/images/logo.png");
            }
            data.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getTitle() {
        return title;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getDesc() {
        return desc;
    }
}
