/*
 * An entry holding a communicate flag, a circle-jump flag, a chat UID and the GZH-prefixed fields,
 * all set by parsing.
 */
package com.dortavel.entity;

/**
 * 房事通
 * 
 * 
 */
public class FreeExpertClubEntity {
	/**
	 * 1=可沟通 0=不可沟通
	 */
	public boolean IsCommunicate;
	public String UID;
	/**
	 * 是否跳转到东圈 是：true； 否：false
	 */
	public boolean IsJumpCircle;
	public int GZHId;
	public String GZHName;
	public int GZHType;
	public String GZHPhoto;
	public int GZHCount;



}
