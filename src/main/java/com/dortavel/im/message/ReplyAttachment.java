/*
 * Describes a reply as an attachment with type 102: the replier's userId, userName and userFace, a
 * title, the dynamicId, the reply text and image, and a notice type. AttachmentParser picks this
 * class for code 102 only when the data has no "text" key. All fields except userId and
 * replyImageUrl have getters.
 */
package com.dortavel.im.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复
 */

public class ReplyAttachment extends BaseAttachment {
    private int userId = 0;
    private String userName = "";
    private String userFace = "";
    private String title = "";
    private int dynamicId = 0;
    private String replyContent = "";
    private String replyImageUrl = "";
    private int noticeType = 0;

    public ReplyAttachment() {
        super(102);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            userId = data.getInt("userId");
            userName = data.getString("userName");
            userFace = data.getString("userFace");
            title = data.getString("title");
            dynamicId = data.getInt("dynamicId");
            replyContent = data.getString("replyContent");
            // replyImageUrl is the one optional key and defaults to "", so a reply without an
            // image still reaches noticeType. Any other missing key ends the read at that point.
            replyImageUrl = data.optString("replyImageUrl","");
            noticeType = data.getInt("noticeType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("userId", userId);
            data.put("userName", userName);
            data.put("userFace", userFace);
            data.put("title", title);
            data.put("dynamicId", dynamicId);
            data.put("replyContent", replyContent);
            data.put("replyImageUrl", replyImageUrl);
            data.put("noticeType", noticeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getUserName(){
        return userName;
    }

    public String getUserFace(){
        return userFace;
    }

    public String getTitle(){
        return title;
    }

    public int getDynamicId(){
        return dynamicId;
    }

    public String getReplyContent(){
        return replyContent;
    }

    public int getNoticeType(){
        return noticeType;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
