/*
 * Plain data holder for one comment on an answer: author, text, post time and praise state.
 */
package com.dortavel.circle.entity;

public class AnswerDetailsCommentListEntity {
    public int CommentId;
    public int UserId;
    public String UserFace;
    public String UserName;
    public int AnswerId;
    public String Detail;
    public String PostTime;
    public int PraiseCount;
    public boolean IsPraised;
}
