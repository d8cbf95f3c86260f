/*
 * Carries a shared comment reference made of a title, a comment id and a project id, read from and
 * written to JSON under the same three keys.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentShareMessage extends BaseAttachment {

    private String title = "";
    private int commentId = 0;
    private int projectId = 0;

    public CommentShareMessage() {
        super(17);
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
            // A missing or mistyped key throws and stops the reads, so the later fields keep their
            // prior values, which are 0 for the ids on a new object.
            title = body.getString("title");
            commentId = body.getInt("commentId");
            projectId = body.getInt("projectId");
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
            data.put("commentId", commentId);
            data.put("projectId", projectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getTitle() {
        return title;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getProjectId() {
        return projectId;
    }

    /**
     * Returns null instead of the reduced title/desc/img/url object that some other types build.
     */
    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
