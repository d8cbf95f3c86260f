/*
 * Holds a comment id with its praise flag.
 */
package com.dortavel.entity.circle;

public class ReplyPraiseStatusEntity {
    public int CommentId;
    public boolean IsPraise;
}
