/*
 * Event carrying the id of a reply, given through the constructor.
 */
package com.dortavel.circle.entity;

public class PostReplyQuestionSuccess {
    public int ReplyId;

    public PostReplyQuestionSuccess(int replyId) {
        ReplyId = replyId;
    }
}
