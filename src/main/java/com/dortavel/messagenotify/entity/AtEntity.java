/*
 * Holds one mention entry as public fields. Gson fills them by field name when AtFragment parses
 * an AtMeEntity.
 */
package com.dortavel.messagenotify.entity;

import com.google.gson.Gson;
public class AtEntity {
	public int Id;
	public int SubjectId;
	public int ReplyFloor;
	public int SubjectType;
	public int ReplyId;
	public String LinkUrl;
	public String Title;
	public String AtTime;
	public int UserId;
	public String UserName;
	public String UserFace;
	public String TalentName;


	public AtEntity(){

	}
}
