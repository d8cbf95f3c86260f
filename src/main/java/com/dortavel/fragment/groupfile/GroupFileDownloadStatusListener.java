/*
 * Reacts to a tap on a download task. When viewCount has reached lastVisit, the file at
 * DownloadPaths.getFilePath(rank, summary) is opened, or the redownload dialog is shown if that
 * file does not exist. Otherwise score 1 stops the task by rank and sets score 2, and score 2
 * restarts it and sets score 1. The adapter is then given its own task list back so it redraws.
 */
package com.dortavel.fragment.groupfile;

import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.util.download.DownloadPaths;
import com.dortavel.module.groupfile.GroupFileDownloadingAdapter;
import com.dortavel.service.groupfile.GroupFileDownloadService;

class GroupFileDownloadStatusListener implements GroupFileDownloadingAdapter.OnTaskClickListener {

  final GroupFileDownloadFragment fragment;

  GroupFileDownloadStatusListener(GroupFileDownloadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTaskClick(ArticleRecord task) {
    if (task.getViewCount() >= task.getLastVisit()) {
      if (FileUtils.exists2(DownloadPaths.getFilePath(task.getRank(), task.getSummary()))) {
        FileUtils.openFile(fragment.getActivity(), DownloadPaths.getFilePath(task.getRank(), task.getSummary()));
      } else {
        fragment.showRedownloadDialog(task);
      }
    } else {
      switch (task.getScore()) {
        case 1:
          GroupFileDownloadService.getDownloadManager().stopTask(String.valueOf(task.getRank()));
          // Entries are matched against the tapped task with equals, and every match gets the new
          // score. Scores other than 1 and 2 do nothing.
          for (int i = 0; i < fragment.downloadAdapter.getTasks().size(); i++) {
            if (fragment.downloadAdapter.getTasks().get(i).equals(task)) {
              fragment.downloadAdapter.getTasks().get(i).setScore(2);
            }
          }
          fragment.downloadAdapter.setTasks(fragment.downloadAdapter.getTasks());
          break;
        case 2:
          GroupFileDownloadService.getDownloadManager().startTask(String.valueOf(task.getRank()), false);
          for (int i = 0; i < fragment.downloadAdapter.getTasks().size(); i++) {
            if (fragment.downloadAdapter.getTasks().get(i).equals(task)) {
              fragment.downloadAdapter.getTasks().get(i).setScore(1);
            }
          }
          fragment.downloadAdapter.setTasks(fragment.downloadAdapter.getTasks());
          break;
      }
    }
  }
}
