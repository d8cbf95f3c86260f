/*
 * Holds a title plus the board, comment and project ids that identify one comment.
 */
package com.dortavel.circle.entity;

/**
 * 相关评论实体
 *
 */
public class RelateCommentEntity {
    public String Title;
    public int BoardId;
    public int CommentId;
    public int ProjectId;
}
