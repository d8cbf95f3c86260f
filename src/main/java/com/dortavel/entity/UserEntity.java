/*
 * Minimal user record with photo, ids, nickname, description and an IsConcert flag that defaults
 * to false.
 */
package com.dortavel.entity;

public class UserEntity {

	public String PhotoUrl;
	public int UserType;
	public int UserId;
	public String NickName;
	public boolean IsConcert;
	public String UserDesc;
}
