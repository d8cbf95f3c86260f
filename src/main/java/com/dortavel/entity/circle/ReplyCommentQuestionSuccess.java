/*
 * Declares only an empty constructor and carries no data.
 */
package com.dortavel.entity.circle;

public class ReplyCommentQuestionSuccess {

    public ReplyCommentQuestionSuccess() {
    }
}
