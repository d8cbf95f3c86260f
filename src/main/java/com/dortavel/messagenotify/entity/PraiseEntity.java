/*
 * Holds one like entry in public fields, with a no-argument constructor, so a JSON mapper can
 * build it and set each field by name.
 */
package com.dortavel.messagenotify.entity;

import com.google.gson.Gson;
public class PraiseEntity {
	public int PraiseType;
	public int SubjectId;
	public int ReplyId;
	public int PraiseFloor;
	public String LinkUrl;
	public String Title;
	public String PraiseDate;
	public int UserId;
	public String UserName;
	public String UserFace;
	public String TalentName;


	public PraiseEntity(){

	}
}
