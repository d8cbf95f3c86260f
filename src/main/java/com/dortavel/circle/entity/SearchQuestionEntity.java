/*
 * Plain data holder for one question search result: who posted it, its tag and project, the
 * subject and detail text, post time, whether it is praised, and reply and praise counts.
 */
package com.dortavel.circle.entity;

public class SearchQuestionEntity {

    public int Id;
    public int UserId;
    public String UserName;
    public String UserFace;
    public int TagId;
    public String TagName;
    public String ProjectName;
    public int ProjectId;
    public String Subject;
    public String Detail;
    public String PostTime;
    public boolean IsPraised;
    public int ReplyCount;
    public int PraiseCount;
    public String LocationName;
}
