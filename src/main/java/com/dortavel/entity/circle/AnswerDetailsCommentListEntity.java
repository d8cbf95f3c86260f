/*
 * Holds one comment under an answer: its text, author, post time, praise count and whether the
 * reader praised it.
 */
package com.dortavel.entity.circle;

public class AnswerDetailsCommentListEntity {
    public int CommentId;
    public String Detail;
    public int PraiseCount;
    public String PostTime;
    public String UserFace;
    public int UserId;
    public String UserName;
    public boolean IsPraised;
    public int AnswerId;
}
