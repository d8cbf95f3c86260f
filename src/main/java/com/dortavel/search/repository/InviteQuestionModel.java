package com.dortavel.search.repository;

import com.dortavel.base.mvp.a.Model;

/**
 * Data source of the invite-to-answer screen; the request itself goes out from the presenter.
 */
public interface InviteQuestionModel extends Model {
    interface InviteQuestionCallback {
    }
}
