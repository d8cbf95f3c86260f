/*
 * Fills the five view fields of a downloading-row holder by resource id, and clears them again in
 * unbind. findRequiredViewAsType fails with the quoted field name when a view is missing or has
 * another type, so the ids must match listitem_groupfile_downloading.
 */
package com.dortavel.groupfile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class GroupFileDownloadingAdapter$ViewHolder_ViewBinding<T extends GroupFileDownloadingAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public GroupFileDownloadingAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivFileImg = Utils.findRequiredViewAsType(source, R.id.iv_file_img, "field 'ivFileImg'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvFileInfo = Utils.findRequiredViewAsType(source, R.id.tv_file_info, "field 'tvFileInfo'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.pgbSchedule = Utils.findRequiredViewAsType(source, R.id.pgb_schedule, "field 'pgbSchedule'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivFileImg = null;
    target.tvFileName = null;
    target.tvFileInfo = null;
    target.tvStart = null;
    target.pgbSchedule = null;

    // Dropping the reference marks this binding as used up.
    this.target = null;
  }
}
