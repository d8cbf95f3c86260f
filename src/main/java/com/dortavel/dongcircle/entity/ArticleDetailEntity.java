/*
 * Public-field record of a user's details and counters, with IsZan and IsCollection flags and a
 * PubDate held as a long.
 */
package com.dortavel.dongcircle.entity;

public class ArticleDetailEntity {

	public int UID;
	public int Comments;
	public String Username;
	public int ZanCount;
	public String JobsText;
	public int UserId;
	public boolean IsCollection;
	public String UserPhoto;
	public boolean IsZan;
	public int UserType;
	public long PubDate;
	public int vType;
}
