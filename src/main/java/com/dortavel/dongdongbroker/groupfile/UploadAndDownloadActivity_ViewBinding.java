/*
 * Binds an UploadAndDownloadActivity's back button, tab layout, search icon and ViewPager to its
 * fields; only the back button gets a click listener, which forwards to the activity's OnClick.
 * unbind clears the fields and that listener and throws if called twice.
 */
package com.dortavel.dongdongbroker.groupfile;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.dortavel.dongdongbroker.R;

public class UploadAndDownloadActivity_ViewBinding implements Unbinder {
  private UploadAndDownloadActivity target;

  private View ivBackView;

  public UploadAndDownloadActivity_ViewBinding(UploadAndDownloadActivity target) {
    // Searches the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UploadAndDownloadActivity_ViewBinding(final UploadAndDownloadActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so unbind can detach the listener after the activity's field is nulled.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stlTab'", CommonTabLayout.class);
    // ivSearch is bound as a plain field, with no click listener from this class.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
  }

  @Override
  public void unbind() {
    UploadAndDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.stlTab = null;
    target.ivSearch = null;
    target.vpList = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
