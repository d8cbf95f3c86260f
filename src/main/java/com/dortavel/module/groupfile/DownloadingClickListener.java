/*
 * Forwards a tap on a downloading row's button to the adapter's task listener, passing the task
 * record bound to that row.
 */
package com.dortavel.module.groupfile;

import android.view.View;

import com.dortavel.dao.entity.ArticleRecord;

class DownloadingClickListener implements View.OnClickListener {
    final GroupFileDownloadingAdapter adapter;
    final ArticleRecord task;

    DownloadingClickListener(GroupFileDownloadingAdapter adapter, ArticleRecord task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // The field comes straight from the adapter's constructor argument; when it is null the
        // tap is ignored.
        if (adapter.clickListener != null) {
            adapter.clickListener.onTaskClick(task);
        }
    }
}
