/*
 * Confirming deletes a downloaded group file. It dismisses the delete dialog and removes the
 * download task, keyed by the record's rank as a string. It then deletes both the final and the
 * temporary file, posts a DownloadSuccessEvent, and sends message 1 to the fragment's handler
 * after 400 ms. The record is read from the adapter in the constructor, so the listener must be
 * built while that position is still valid.
 */
package com.dortavel.fragment.groupfile;

import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.entity.event.groupfile.DownloadSuccessEvent;
import com.dortavel.service.groupfile.GroupFileDownloadService;
import com.dortavel.util.download.DownloadPaths;
import com.dortavel.widget.CommonDialog;

import org.greenrobot.eventbus.EventBus;

class DownloadConfirmListener implements CommonDialog.DialogListener {
    final GroupFileDownloadFragment fragment;
    final int position;
    /** The row's task, taken when the dialog opens, so a list rebuilt meanwhile cannot swap it. */
    final ArticleRecord itemData;

    DownloadConfirmListener(GroupFileDownloadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
        this.itemData = (ArticleRecord) fragment.downloadAdapter.getItem(position);
    }

    @Override
    public void clickSure() {
        if (fragment.deleteDialog != null) {
            fragment.deleteDialog.dismiss();
        }
        // The manager can be null here; the files below are still deleted either way.
        if (GroupFileDownloadService.getDownloadManager() != null) {
            GroupFileDownloadService.getDownloadManager().removeTask(String.valueOf(itemData.getRank()));
        }
        FileUtils.deleteFile(DownloadPaths.getFilePath(itemData.getRank(), itemData.getSummary()));
        FileUtils.deleteFile(DownloadPaths.getTempFilePath(itemData.getRank(), itemData.getSummary()));
        EventBus.getDefault().post(new DownloadSuccessEvent());
        fragment.handler.sendEmptyMessageDelayed(1, 400);
    }

    @Override
    public void clickCancel() {
        if (fragment.deleteDialog != null) {
            fragment.deleteDialog.dismiss();
        }
    }
}
