/*
 * Field-only chat message record with type, text, image, link and send date.
 */
package com.dortavel.entity;

public class Chat_Message {
    public int MsgType;
    public String ImgUrl;
    public String MsgContent;
    public String Link;
    public String SendDate;
    public String Title;
    public int Id;
}
