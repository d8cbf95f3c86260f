/*
 * Binds four views of the upload-and-download screen to its fields and sends back-icon clicks,
 * debounced, to the screen's OnClick. unbind nulls those fields, detaches the one listener and
 * clears target, and it throws if called again.
 */
package com.dortavel.groupfile.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.dortavel.dongdongbroker.R;

public class UploadAndDownloadActivity_ViewBinding<T extends UploadAndDownloadActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  public UploadAndDownloadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The tab strip, search icon and pager get no listener, so only ivBackView needs releasing in
    // unbind.
    target.stlTab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stlTab'", CommonTabLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of the first unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.stlTab = null;
    target.ivSearch = null;
    target.vpList = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
