/*
 * A user id and type with the original chat UID, each defaulting to 0.
 */
package com.dortavel.entity;

/**
 * 获取最原始的uid实体类
 * 
 */
public class ChatUidEntity {
	public int UserId = 0;
	public int UserType = 0;
	/**
	 * 原始聊天uid
	 **/
	public int UID = 0;

}
