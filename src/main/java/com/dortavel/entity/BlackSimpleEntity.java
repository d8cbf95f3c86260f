package com.dortavel.entity;

/**
 * 黑名单简要(黑名单列表拉取)
 */
public class BlackSimpleEntity {
	//黑名单ID
	public int BlackUserId;
	//黑名单类型:0=个人用户 1=自有经纪人用户 2=房天下经纪人用户
	public int BlackUserType;
}
