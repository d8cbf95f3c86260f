/*
 * Holds an answer with its counts, share info, parent question info and comment list; Status and
 * Message come from BaseEntity, where only Status 0 is normal.
 */
package com.dortavel.entity.circle;

import java.util.ArrayList;

public class AnswerDetailsEntity extends BaseEntity {
    public int RewardCount;
    public int OpposeCount;
    public CommentShareInfoEntity ShareInfo;
    public int QuestionId;
    public String Detail;
    public int PraiseCount;
    public int AnswerId;
    public int ReplyCount;
    public int PageSize;
    public String Subject;
    public String PostTime;
    public ArrayList<AnswerDetailsCommentListEntity> CommentList;
    public String UserName;
    public String UserFace;
    public String UserId;
    public QuestionInfoEntity QuestionInfo;
}
