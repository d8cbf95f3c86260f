/*
 * User id, type, name, photo and description, plus an IsConcert flag that defaults to false.
 */
package com.dortavel.entity;

public class SearchUserEntity{
	public int UserType;
	public int UserId;
	public String NickName;
	public boolean IsConcert;
	public String PhotoUrl;
	public String UserDesc;

}
