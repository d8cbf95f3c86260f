/*
 * Confirming a redownload resets the record's view count to zero and passes the record to
 * GroupFileService.remove. It then restarts the download task, keyed by the record's rank as a
 * string. Cancelling only dismisses the fragment's redownload dialog.
 */
package com.dortavel.fragment.groupfile;

import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.service.groupfile.GroupFileDownloadService;
import com.dortavel.widget.CommonDialog;

class ResumeDownloadListener implements CommonDialog.DialogListener {
    final GroupFileDownloadFragment fragment;
    final ArticleRecord record;

    ResumeDownloadListener(GroupFileDownloadFragment fragment, ArticleRecord record) {
        this.fragment = fragment;
        this.record = record;
    }

    @Override
    public void clickSure() {
        if (fragment.redownloadDialog != null) {
            fragment.redownloadDialog.dismiss();
        }
        GroupFileService fileService = new GroupFileService();
        // The count is reset before remove, so that call receives the record with zero.
        record.setViewCount(0L);
        fileService.remove(record);
        GroupFileDownloadService.getDownloadManager().startTask(String.valueOf(record.getRank()), true);
    }

    @Override
    public void clickCancel() {
        if (fragment.redownloadDialog != null) {
            fragment.redownloadDialog.dismiss();
        }
    }
}
