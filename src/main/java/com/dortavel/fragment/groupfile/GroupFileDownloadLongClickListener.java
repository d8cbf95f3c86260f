/*
 * A long press on a download row opens showDeleteDialog for that position. A record with score 1
 * whose viewCount is still below lastVisit gets only a toast instead.
 */
package com.dortavel.fragment.groupfile;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.util.ActivityNavigator;

class GroupFileDownloadLongClickListener implements AdapterView.OnItemLongClickListener {

  final GroupFileDownloadFragment fragment;

  GroupFileDownloadLongClickListener(GroupFileDownloadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    ArticleRecord articleRecord = fragment.downloadAdapter.getTask(position);
    if (articleRecord != null
        && articleRecord.getScore() == 1 && articleRecord.getViewCount() < articleRecord.getLastVisit()) {
      if (!fragment.isAdded()) {
        return false;
      }
      ActivityNavigator.showToast(fragment.getActivity(), "下载中不能操作");
      // Every path returns false, so the long press is never reported as consumed.
      return false;
    }
    fragment.showDeleteDialog(position);
    return false;
  }
}
