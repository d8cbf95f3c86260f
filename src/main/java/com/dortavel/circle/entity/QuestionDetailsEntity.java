/*
 * Holds question detail with counters, answers, praising users and share info; Status and Message
 * come from BaseEntity.
 */
package com.dortavel.circle.entity;

import java.util.ArrayList;

public class QuestionDetailsEntity extends BaseEntity {
    /**
     * This UserId is a String, unlike the int UserId in each answer and praise-user entry.
     */
    public String UserId;
    public String UserFace;
    public String UserName;
    public String Subject;
    public String Detail;
    public String PostTime;
    public int OpposeCount;
    public String ReplyTime;
    public int PraiseCount;
    public int RewardCount;
    public boolean IsApproved;
    public boolean IsReward;
    public int AnswerCount;
    public String LocationName;
    public int PageSize;
    public CommentShareInfoEntity ShareInfo;
    public ArrayList<QuestionDetailsAnswerListEntity> AnswerList;
    /**
     * PraiseUserListEntity compares by UserId, so list contains and remove calls match entries by
     * id.
     */
    public ArrayList<PraiseUserListEntity> PraiseUserList;
    public int ProjectId;
    public String ProjectName;
}
