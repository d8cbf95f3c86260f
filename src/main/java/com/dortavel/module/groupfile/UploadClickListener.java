/*
 * Forwards a tap on an upload row's button to the adapter's click listener with that row's task;
 * when no listener is set, the tap does nothing.
 */
package com.dortavel.module.groupfile;

import android.view.View;

import com.dortavel.dao.entity.ArticleRecord;

class UploadClickListener implements View.OnClickListener {
    final GroupFileUploadAdapter adapter;
    final ArticleRecord task;

    UploadClickListener(GroupFileUploadAdapter adapter, ArticleRecord task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onTaskClick(task);
        }
    }
}
