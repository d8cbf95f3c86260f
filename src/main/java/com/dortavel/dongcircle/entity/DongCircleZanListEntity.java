/*
 * One entry of a Zan list: user id, user type, nickname, and a time held as a long.
 */
package com.dortavel.dongcircle.entity;

public  class DongCircleZanListEntity{

	  public int ZanUserId;
	  public long ZanTime;
	  public String ZanNickName;
	  public int ZanUserType;
}
