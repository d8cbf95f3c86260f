/*
 * Profile data for one user: names, photos, follow counts, chat and IsConcert flags, and broker
 * company details, as public fields without methods.
 */
package com.dortavel.entity;

public class UserCircleInfoEntity {

	/**
	 *  个人中心
	 */
	
	public String Nickname;

	public String Signature;
	public String PhotoUrl;
	public String TelePhoneNum;
	public int MyConcertCount;
	public int ConcertMeCount;
	public String UserPhoto;
	public String UID;
	public int UserId;
	public int UserType;
	public boolean IsConcert;
	public boolean IsChat;
	public String BrokerCompany;
	public String Department;
	public String BrokerTitle;

}
