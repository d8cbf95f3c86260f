/*
 * Butter Knife view binding for the downloaded-file row holder. The constructor looks up each view
 * by id in the row layout and stores it in the matching holder field, and unbind clears those
 * fields again. Every lookup is required, so a layout without one of these ids, or with a
 * different view type under it, fails at construction with a message naming the field.
 */
package com.dortavel.module.groupfile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class GroupFileDownloadListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GroupFileDownloadListAdapter.ViewHolder target;

    public GroupFileDownloadListAdapter$ViewHolder_ViewBinding(GroupFileDownloadListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivFileImg = Utils.findRequiredViewAsType(source, R.id.iv_file_img, "field 'ivFileImg'", ImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
        target.tvFileInfo = Utils.findRequiredViewAsType(source, R.id.tv_file_info, "field 'tvFileInfo'", TextView.class);
        target.tvFileFrom = Utils.findRequiredViewAsType(source, R.id.tv_file_from, "field 'tvFileFrom'", TextView.class);
        target.tvFileDate = Utils.findRequiredViewAsType(source, R.id.tv_file_date, "field 'tvFileDate'", TextView.class);
        target.llytMsg = Utils.findRequiredViewAsType(source, R.id.llyt_msg, "field 'llytMsg'", LinearLayout.class);
        target.llytRootView = Utils.findRequiredViewAsType(source, R.id.llyt_rootView, "field 'llytRootView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GroupFileDownloadListAdapter.ViewHolder target = this.target;
        // The first unbind nulls target, so a second call throws here rather than clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFileImg = null;
        target.tvFileName = null;
        target.tvFileInfo = null;
        target.tvFileFrom = null;
        target.tvFileDate = null;
        target.llytMsg = null;
        target.llytRootView = null;
    }
}
