/*
 * Holds the praise flag for the comment identified by CommentId.
 */
package com.dortavel.circle.entity;

public class ReplyPraiseStatusEntity {
    public boolean IsPraise;
    public int CommentId;

}
