package com.dortavel.entity.circle;

public class ConcerendInfoEntity {
	public int AttentionStatus;//关注状态
	public int ConcertStatus;//关联状态
	
	/**
	 * The error fields use lowercase names, unlike the two status fields.
	 */
	public int errorStatus;//异常状态
	public String errorMessage;//异常消息
}
