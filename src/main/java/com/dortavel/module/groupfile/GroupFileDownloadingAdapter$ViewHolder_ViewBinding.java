/*
 * Butter Knife view binding for the downloading row holder. The constructor looks up the icon,
 * name, info text, start button and progress bar by id and stores them in the holder, and unbind
 * clears them. Every lookup is required, so a missing id or a wrong view type fails at
 * construction.
 */
package com.dortavel.module.groupfile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class GroupFileDownloadingAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GroupFileDownloadingAdapter.ViewHolder target;

    public GroupFileDownloadingAdapter$ViewHolder_ViewBinding(GroupFileDownloadingAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivFileImg = Utils.findRequiredViewAsType(source, R.id.iv_file_img, "field 'ivFileImg'", ImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
        target.tvFileInfo = Utils.findRequiredViewAsType(source, R.id.tv_file_info, "field 'tvFileInfo'", TextView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
        target.pgbSchedule = Utils.findRequiredViewAsType(source, R.id.pgb_schedule, "field 'pgbSchedule'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        GroupFileDownloadingAdapter.ViewHolder target = this.target;
        // The first unbind nulls target, so calling it again throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFileImg = null;
        target.tvFileName = null;
        target.tvFileInfo = null;
        target.tvStart = null;
        target.pgbSchedule = null;
    }
}
