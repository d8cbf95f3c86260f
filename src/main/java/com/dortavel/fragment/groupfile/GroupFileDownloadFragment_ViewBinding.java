/*
 * ButterKnife binding for GroupFileDownloadFragment. The constructor assigns lv_download and
 * lv_load_view from the inflated view to the fragment's fields, and fails if either is missing or
 * of the wrong type. unbind clears both fields.
 */
package com.dortavel.fragment.groupfile;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class GroupFileDownloadFragment_ViewBinding implements Unbinder {
  private GroupFileDownloadFragment target;

  public GroupFileDownloadFragment_ViewBinding(GroupFileDownloadFragment target, View source) {
    this.target = target;

    target.lvDownload = Utils.findRequiredViewAsType(source, R.id.lv_download, "field 'lvDownload'", ListView.class);
    target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    GroupFileDownloadFragment target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvDownload = null;
    target.lvLoadView = null;
  }
}
