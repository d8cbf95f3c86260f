package com.dortavel.entity;

/** 
 *  关注类型返回
 * 
 */
public class MyAttentionTypeEntity {
	/**
	 * An unset ConcertType is 0, which matches none of the three codes.
	 */
	public int ConcertType;// 1 查看全部 2 查看自己动态 3 取消关注
	public String ConcertText;// 关注内容

}
