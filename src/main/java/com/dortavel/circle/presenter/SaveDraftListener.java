/*
 * Handles "保存" in the draft dialog. It writes the draft index into the post's tags, stores the
 * current content, sets status 2, saves the post and finishes the editor activity.
 */
package com.dortavel.circle.presenter;

import android.content.DialogInterface;

import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.dao.entity.PostRecord;

class SaveDraftListener implements DialogInterface.OnClickListener {
    final PostEditorPresenter presenter;
    final PostRecord post;
    final int draftIndex;
    final String content;

    SaveDraftListener(PostEditorPresenter presenter, PostRecord post, int draftIndex, String content) {
        this.presenter = presenter;
        this.post = post;
        this.draftIndex = draftIndex;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is the same object the dialog was given, so the caller's PostRecord is changed in
        // place.
        PostRecord tempPost = post;
        tempPost.setTags(String.valueOf(draftIndex));
        tempPost.setContent(content);
        tempPost.setStatus(2);

        PostQuery tempPostQuery = new PostQuery();
        tempPostQuery.save(tempPost);
        presenter.getView().getContext().finish();
    }
}
