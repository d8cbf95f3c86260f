package com.dortavel.entity.circle;

/**
 * These result codes do not follow BaseEntity, where 0 is normal.
 */
public class JsonCommentResult {
	public int ResultCode;// -1 "贴子不存在或已经删除", -2 "帖子回复数量已经被锁定", -3 "发帖需要登录", -4
							// "发帖不能超过3000字 或 未输入任何字", -5 "帖子被锁定", -6
							// "禁止发帖(如黑名单用户)", -7 "板块不允许发帖类型", -8
							// "当前板块不允许该类型用户发帖", -9 "板块需要上传图片", -10
							// "禁止BBS回帖", -11 "包含不允许发帖的关键词", -12 "精华帖数量已达上限，审核后即可发送", 1 "成功"
	public String ResultMessage;// 结果文本
	public int ReplyId;// 回复id
	public int CommentId;
}
