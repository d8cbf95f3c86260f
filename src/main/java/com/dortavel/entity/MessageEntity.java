/*
 * Holds one message with sender and receiver ids. date and timestamp are kept as strings and are
 * not parsed here.
 */
package com.dortavel.entity;

public class MessageEntity {
	public String UID;
	public int userType;
	public int userId;
	public String userPhoto;
	public String nickName;
	public String message;
	public String date;
	public String timestamp;
	public int receiceuserType;
	public int receiceuserId;
	public int type;// 0 对方消息 1 自己消息

}
