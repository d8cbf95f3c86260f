/*
 * Fills the seven view fields of a download-list row holder by resource id, and clears them all
 * again in unbind. findRequiredViewAsType fails with the quoted field name when a view is missing
 * from the row layout or has an unexpected type, so the ids here must match
 * listitem_groupfile_download_list.
 */
package com.dortavel.groupfile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class GroupFileDownloadListAdapter$ViewHolder_ViewBinding<T extends GroupFileDownloadListAdapter.ViewHolder> implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call.
   */
  protected T target;

  public GroupFileDownloadListAdapter$ViewHolder_ViewBinding(T target, View source) {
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
    T target = this.target;
    // A second unbind throws instead of passing silently, because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivFileImg = null;
    target.tvFileName = null;
    target.tvFileInfo = null;
    target.tvFileFrom = null;
    target.tvFileDate = null;
    target.llytMsg = null;
    target.llytRootView = null;

    // Dropping the reference lets the holder be collected and marks this binding as used up.
    this.target = null;
  }
}
