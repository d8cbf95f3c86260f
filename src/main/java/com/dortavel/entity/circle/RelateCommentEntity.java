/*
 * Holds a related comment's board, comment and project ids and title.
 */
package com.dortavel.entity.circle;

public class RelateCommentEntity {
	public int BoardId;
    public int CommentId;
    public String Title;
    public int ProjectId;
	
}
