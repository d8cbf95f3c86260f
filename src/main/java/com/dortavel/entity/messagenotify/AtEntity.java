/*
 * Plain data holder for one mention notice: who mentioned the user, on which subject and reply,
 * with title, link, floor and time.
 */
package com.dortavel.entity.messagenotify;

public class AtEntity {
    public int Id;
    public String UserFace;
    public int UserId;
    public String UserName;
    public int ReplyId;
    public int SubjectId;
    public int SubjectType;
    public String TalentName;
    public String Title;
    public String LinkUrl;
    public int ReplyFloor;
    public String AtTime;
}
