/*
 * Holds answer details with its question, counters, comment list and share info; extending
 * BaseEntity adds Status and Message.
 */
package com.dortavel.circle.entity;

import java.util.ArrayList;

public class AnswerDetailsEntity extends BaseEntity{
    public int QuestionId;
    /**
     * This UserId is a String, unlike the int UserId in each comment entry.
     */
    public String UserId;
    public String UserFace;
    public String UserName;
    public String Subject;
    public int PageSize;
    public QuestionInfoEntity QuestionInfo;
    public int AnswerId;
    public String Detail;
    public String PostTime;
    public int PraiseCount;
    public int OpposeCount;
    public int RewardCount;
    public int ReplyCount;
    public ArrayList<AnswerDetailsCommentListEntity> CommentList;
    public CommentShareInfoEntity ShareInfo;
}
