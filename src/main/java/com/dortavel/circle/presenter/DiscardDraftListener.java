/*
 * Handles the "放弃" button of the draft dialog. It deletes each draft image file whose group path
 * is set, removes the image records and deletes the post record. It then closes the dialog and
 * finishes the editor activity.
 */
package com.dortavel.circle.presenter;

import android.content.DialogInterface;

import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.entity.SettingRecord;

import java.io.File;
import java.util.List;

class DiscardDraftListener implements DialogInterface.OnClickListener {
    final PostEditorPresenter presenter;
    final List drafts;
    final PostRecord post;

    DiscardDraftListener(PostEditorPresenter presenter, List drafts, PostRecord post) {
        this.presenter = presenter;
        this.drafts = drafts;
        this.post = post;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The group field holds the photo file path, as removeAt stores it. Entries with a null or
        // empty group are skipped.
        if (drafts.size() > 0) {
            for (int i = 0; i < drafts.size(); i++) {
                if (((SettingRecord) drafts.get(i)).getGroup() != null && ((SettingRecord) drafts.get(i)).getGroup().length() > 0) {
                    FileUtils.deleteFileWithMedia(new File(((SettingRecord) drafts.get(i)).getGroup()), presenter.getView().getContext());
                }
            }
        }

        PostImageService imageService = new PostImageService();
        // The file deletions above read the paths from the in-memory list, so removing the records
        // afterwards does not affect them.
        imageService.deleteAll(drafts);

        PostQuery tempPostQuery = new PostQuery();
        tempPostQuery.deleteByKey(post.getId());

        dialog.dismiss();
        // The view's context must be an Activity for finish().
        presenter.getView().getContext().finish();
    }
}
