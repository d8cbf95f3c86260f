/*
 * Field-less event whose instance signals by its type alone.
 */
package com.dortavel.circle.entity;

public class ReplyCommentQuestionSuccess {

    public ReplyCommentQuestionSuccess() {
    }
}
