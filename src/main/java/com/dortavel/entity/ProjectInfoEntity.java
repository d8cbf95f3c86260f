/*
 * Holds one project's display data plus the contact and chat details of the user tied to it, as
 * public fields with no methods. Booleans default to false, ints to 0 and strings to null until
 * they are assigned.
 */
package com.dortavel.entity;

public class ProjectInfoEntity {
	public int ProjectId;
	public String ProjectName;
	public String PhotoUrl;
	public String BackGroundImg; // 后台传递
	public String Address;
	public boolean IsCommunicate;
	public boolean IsConcert;
	public String PhoneNumber;

	public String UserName;
	public String UserPhoto;
	public String DetailUrl;
	public int UserType;
	public int UserId;
	public String UID;
	public String ChatUser;// chat account of the broker (llyt_home_details_talk)
	public int BolCounter;
	public int CircleBolUserType;//点赞人类型
}
