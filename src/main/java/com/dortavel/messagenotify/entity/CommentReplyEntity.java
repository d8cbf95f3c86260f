/*
 * Holds one page of comment entries. CommentFragment compares the list's size with Pagesize to
 * decide whether to allow loading more.
 */
package com.dortavel.messagenotify.entity;

import java.util.List;

public class CommentReplyEntity {
	public List<ReplyEntity> List;
	public int Pagesize;

	public CommentReplyEntity(){

	}
}
