/*
 * Dialog callbacks that, on confirmation, delete a record from the group-file store by id. On
 * success they drop the matching entry from the fragment's upload list; on failure they show a
 * toast instead. The upload list is reloaded in both cases. Either button first dismisses the
 * fragment's cancel-upload dialog.
 */
package com.dortavel.fragment.groupfile;

import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.CommonDialog;

class DeleteConfirmListener implements CommonDialog.DialogListener {
    final GroupFileUploadFragment fragment;
    final ArticleRecord record;

    DeleteConfirmListener(GroupFileUploadFragment fragment, ArticleRecord record) {
        this.fragment = fragment;
        this.record = record;
    }

    @Override
    public void clickSure() {
        if (fragment.cancelUploadDialog != null) {
            fragment.cancelUploadDialog.dismiss();
        }
        GroupFileService groupFileService = new GroupFileService();
        if (groupFileService.deleteByKey(record.getId())) {
            for (int i = 0; i < fragment.uploadList.size(); i++) {
                // Matching is by title, not id, so only the first entry with that title is
                // removed. The break matters because removing an element shifts every later index
                // down by one.
                if (fragment.uploadList.get(i).getTitle().equals(record.getTitle())) {
                    fragment.uploadList.remove(i);
                    break;
                }
            }
        } else {
            ActivityNavigator.showToast(fragment.getActivity(), "删除失败，请重试");
        }
        fragment.loadUploadList(false);
    }

    @Override
    public void clickCancel() {
        if (fragment.cancelUploadDialog != null) {
            fragment.cancelUploadDialog.dismiss();
        }
    }
}
