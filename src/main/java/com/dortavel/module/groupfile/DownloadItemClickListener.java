/*
 * Forwards a tap on one downloaded-file row to the adapter's item listener, passing the entity
 * that row was bound to.
 */
package com.dortavel.module.groupfile;

import android.view.View;

import com.dortavel.entity.groupfile.DownLoadInfoEntity;

class DownloadItemClickListener implements View.OnClickListener {
    final GroupFileDownloadListAdapter adapter;
    final DownLoadInfoEntity entity;

    DownloadItemClickListener(GroupFileDownloadListAdapter adapter, DownLoadInfoEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, so one set after binding still receives the tap.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(entity);
        }
    }
}
