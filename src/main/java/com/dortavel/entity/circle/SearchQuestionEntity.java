/*
 * Public-field data holder for one search result item, combining post text, author, project,
 * location, tag, and reply and praise counts, with no behaviour of its own.
 */
package com.dortavel.entity.circle;

/**
 * 问问搜索实体类
 *
 */
public class SearchQuestionEntity {

    public String TagName;
    public String Subject;
    public String Detail;
    public String UserFace;
    public String PostTime;
    public String ProjectName;
    public String LocationName;
    public int UserId;
    public String UserName;
    public int ProjectId;
    public boolean IsPraised;
    public int Id;
    public int TagId;
    public int ReplyCount;
    public int PraiseCount;

}
