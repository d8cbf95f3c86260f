/*
 * Handles clicks on an upload row's status control. Clicks are refused while the file is being
 * checked (score -1) and debounced using a timestamp and rank stored on the fragment. For score 4,
 * a matching stored record is cleared first. The upload state is then changed directly, or on a
 * mobile network only after the fragment's confirmation dialog.
 */
package com.dortavel.fragment.groupfile;

import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.module.groupfile.GroupFileUploadAdapter;
import com.dortavel.util.ActivityNavigator;

class UploadStatusListener implements GroupFileUploadAdapter.OnUploadClickListener {
    final GroupFileUploadFragment fragment;

    UploadStatusListener(GroupFileUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskClick(ArticleRecord record) {
        // Once the fragment is detached there is no activity for toasts or network checks, so the
        // click is dropped.
        if (!fragment.isAdded()) return;
        if (record.getScore() == -1) {
            ActivityNavigator.showToast(fragment.getActivity(), "正在校验文件");
            return;
        }
        // Ignore repeated clicks: 1.5s for another file, 1s for the same file
        long clickTime = System.currentTimeMillis();
        long timeDiff = clickTime - fragment.lastSyncTime;
        long threshold = 0;
        // pendingCount holds the rank of the last accepted click. Example: last click at t=1000 on
        // rank 5. A click on rank 5 at t=1800 (diff 800 < 1000) is ignored. A click on rank 6 at
        // t=2600 (diff 1600 >= 1500) passes.
        if (fragment.pendingCount != record.getRank()) {
            threshold = 1500;
        } else if (fragment.pendingCount == record.getRank()) {
            threshold = 1000;
        }
        if (timeDiff >= threshold) {
            LogUtils.logError("GroupFileUploadAdapter", String.valueOf(timeDiff));
            fragment.lastSyncTime = System.currentTimeMillis();
            fragment.pendingCount = record.getRank();

            // For score 4, a stored record found by title, status and 2 is set to priority 2 and
            // passed to remove before any state change.
            if (record.getScore() == 4) {
                GroupFileService groupFileService = new GroupFileService();
                ArticleRecord existingRecord = groupFileService.findByUrl(record.getTitle(), record.getStatus(), 2);
                if (existingRecord != null) {
                    existingRecord.setPriority(2);
                    groupFileService.remove(existingRecord);
                }
            }

            // Scores 1 and 3 change state immediately, without checking the network.
            if (record.getScore() == 1 || record.getScore() == 3) {
                fragment.changeUploadState(record.getScore(), record.getRank());
                return;
            }

            int networkType = NetworkUtil.getNetworkType(fragment.getActivity());
            if (networkType == 0) {
                ActivityNavigator.showToast(fragment.getActivity(), "没有网络");
                return;
            }
            // Types 2, 3 and 4 are mobile networks and need confirmation first
            if (networkType != 2 && networkType != 3 && networkType != 4) {
                fragment.changeUploadState(record.getScore(), record.getRank());
                return;
            }
            fragment.showStateDialog("当前使用移动网络，确定要上传？", record.getScore(), record.getRank());
        }
    }
}
