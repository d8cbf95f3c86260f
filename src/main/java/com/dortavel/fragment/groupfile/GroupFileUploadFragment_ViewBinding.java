/*
 * ButterKnife binding for GroupFileUploadFragment. The constructor fills rclyUpload and lvLoadView
 * from rcly_upload and lv_load_view, and throws if either is missing or of the wrong type. unbind
 * clears both fields.
 */
package com.dortavel.fragment.groupfile;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class GroupFileUploadFragment_ViewBinding implements Unbinder {
  private GroupFileUploadFragment target;

  public GroupFileUploadFragment_ViewBinding(GroupFileUploadFragment target, View source) {
    this.target = target;

    target.rclyUpload = Utils.findRequiredViewAsType(source, R.id.rcly_upload, "field 'rclyUpload'", ListView.class);
    target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    GroupFileUploadFragment target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rclyUpload = null;
    target.lvLoadView = null;
  }
}
