/*
 * Carries one reply id given at construction.
 */
package com.dortavel.entity.circle;

public class PostReplyQuestionSuccess {

    public int ReplyId;

    public PostReplyQuestionSuccess(int replyId) {
        this.ReplyId = replyId;
    }
}
