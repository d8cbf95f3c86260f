/*
 * Plain holder of public fields with no methods; ArticleCommentsListEntity nests it as
 * BeCommentData.
 */
package com.dortavel.toutiao.entity;

public class ArticleBeCommentsEntity{
 
	public String CommentContent;
	public int ID;
	public boolean IsActive;
	public String NickName;
	public long PostDate;
	public int UID;
	public int UserId;
	public int UserType;

}
