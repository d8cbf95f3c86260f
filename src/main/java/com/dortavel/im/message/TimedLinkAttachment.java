/*
 * Carries a titled link with a time string and content as an attachment with type 1307. readFields
 * and buildData share the "content", "title", "link" and "time" keys.
 */
package com.dortavel.im.message;

import org.json.JSONObject;

public class TimedLinkAttachment extends BaseAttachment {

    private String title = "";
    private String link = "";
    private String time = "";
    /**
     * Unlike the other fields it starts as null, not "". Only readFields or setContent give it a
     * value.
     */
    private String content;

    public TimedLinkAttachment() {
        super(1307);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            // content is read first, so a payload lacking it leaves title, link and time empty.
            content = data.getString("content");
            title = data.getString("title");
            link = data.getString("link");
            time = data.getString("time");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("content", content);
            data.put("title", title);
            data.put("link", link);
            data.put("time", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getTitle(){
        return title;
    }

    public void setContent(String content){
        this.content = content;
    }

    public String getContent(){
        return this.content;
    }

    public String getLink(){
        return link;
    }

    public String getTime(){
        return time;
    }


    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
