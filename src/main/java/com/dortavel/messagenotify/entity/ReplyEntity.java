/*
 * Holds one comment or reply entry, the element type of CommentReplyEntity.List that
 * CommentFragment parses with Gson. The TYPE_ constants name integer kind codes for comments,
 * their references, wenwen items and answers, and articles and their references.
 */
package com.dortavel.messagenotify.entity;

import com.google.gson.Gson;
public class ReplyEntity {
	public static final int TYPE_COMMENT = 2;//评论
	public static final int TYPE_COMMENT_REFERENCE = 6;//评论的引用
	public static final int TYPE_WENWEN = 101;//问文
	public static final int TYPE_WENWEN_ANSWER = 104;//问文
	public static final int TYPE_ARTICAL = 201;//文章
	public static final int TYPE_ARTICAL_REFERENCE = 202;//文章引用
	
	/**
	 * Fields are public and set by name from the JSON reply; Gson creates the object with the
	 * no-argument constructor.
	 */
	public int ActionType;
	public int ActionId;
	public String ActionContent;
	public int PageIndex;
	public String ActionDate;
	public int ReplyFloor;
	public int ReplyId;
	public int CommentId;
	public String LinkUrl;
	public String Title;
	public int UserId;
	public String UserName;
	public String UserFace;
	public String TalentName;


	public ReplyEntity(){

	}
}
