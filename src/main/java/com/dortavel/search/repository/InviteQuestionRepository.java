/*
 * Holds the InviteQuestionCallback given at construction and adds no methods of its own.
 */
package com.dortavel.search.repository;

public class InviteQuestionRepository implements InviteQuestionModel {
    final InviteQuestionCallback callback;

    public InviteQuestionRepository(InviteQuestionCallback callback) {
        this.callback = callback;
    }
}
