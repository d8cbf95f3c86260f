package com.dortavel.entity.circle;

import java.util.ArrayList;

public class QuestionDetailsEntity extends BaseEntity {
	public String PostTime;// 时间
    /**
     * A String, while answers and praise users carry an int UserId.
     */
    public String UserId;
	public String UserName;
	public String UserFace;
	public String Subject;
	public String Detail;
	public String ProjectName;// 楼盘名称
	public String LocationName;// 位置
	public String ReplyTime;// 回答时间
	public int ProjectId;// 楼盘Id
	public int AnswerCount;// 答案数量
	public int RewardCount;// 送金币人数
	public int PraiseCount;// 赞人数
	public int OpposeCount;// 踩人数
	public int PageSize;// 总页数
	public boolean IsReward;// 是否送金币
	public boolean IsApproved;// 是否被采纳
	/**
	 * PraiseUserListEntity is equal by UserId, so lookups in this list match users by id.
	 */
	public ArrayList<PraiseUserListEntity> PraiseUserList;// 赞头像列表
	public ArrayList<QuestionDetailsAnswerListEntity> AnswerList;// 问题列表

	public CommentShareInfoEntity ShareInfo;// 分享信息
}
