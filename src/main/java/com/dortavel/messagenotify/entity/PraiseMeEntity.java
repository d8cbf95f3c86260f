/*
 * Holds a list of like entries with a page size, the same shape as AtMeEntity and
 * CommentReplyEntity.
 */
package com.dortavel.messagenotify.entity;

import java.util.List;

public class PraiseMeEntity {
	public List<PraiseEntity> List;
	public int Pagesize;

	public PraiseMeEntity(){

	}
}
