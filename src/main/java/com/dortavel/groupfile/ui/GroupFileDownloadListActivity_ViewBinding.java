/*
 * Connects a download-list screen's fields to views in its layout and routes six clickable views
 * to the screen's single OnClick method. The constructor looks up each view and stores it on the
 * target. For each clickable view it also keeps its own reference and attaches a debounced
 * listener. unbind reverses this: it nulls the target's fields, detaches the listeners and clears
 * target, so it can run only once per binding.
 */
package com.dortavel.groupfile.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class GroupFileDownloadListActivity_ViewBinding<T extends GroupFileDownloadListActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; null marks a binding that has already
   * been released.
   */
  protected T target;

  /**
   * Held only so unbind can remove the listeners; the target's fields are nulled separately.
   */
  private View ivBackView;
  private View imgvUploadOrDownloadListView;
  private View imgvUploadView;
  private View llytInputView;
  private View llytSearchView;
  private View tvCancelView;

  public GroupFileDownloadListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout and uses the description text
    // in its message, so a layout without iv_back fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until a posted reset runs, so a quick double
    // tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls this same method, which has to tell them apart by v.getId().
        target.OnClick(v);
      }
    });
    // Views with no click handler use the combined find-and-cast call and are not kept for unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgv_upload_or_download_list, "field 'imgvUploadOrDownloadList' and method 'OnClick'");
    target.imgvUploadOrDownloadList = Utils.castView(view, R.id.imgv_upload_or_download_list, "field 'imgvUploadOrDownloadList'", ImageView.class);
    imgvUploadOrDownloadListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rclyDownload = Utils.findRequiredViewAsType(source, R.id.rcly_download, "field 'rclyDownload'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgv_upload, "field 'imgvUpload' and method 'OnClick'");
    target.imgvUpload = Utils.castView(view, R.id.imgv_upload, "field 'imgvUpload'", ImageView.class);
    imgvUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    // The container itself receives the listener, so the id passed to OnClick is llyt_input.
    view = Utils.findRequiredView(source, R.id.llyt_input, "field 'llytInput' and method 'OnClick'");
    target.llytInput = Utils.castView(view, R.id.llyt_input, "field 'llytInput'", LinearLayout.class);
    llytInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_search, "field 'llytSearch' and method 'OnClick'");
    target.llytSearch = Utils.castView(view, R.id.llyt_search, "field 'llytSearch'", LinearLayout.class);
    llytSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'OnClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the target drop its view references.
    target.ivBack = null;
    target.tvTitle = null;
    target.imgvUploadOrDownloadList = null;
    target.rclyDownload = null;
    target.imgvUpload = null;
    target.etText = null;
    target.llytInput = null;
    target.llytSearch = null;
    target.tvCancel = null;
    target.lvLoadView = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    imgvUploadOrDownloadListView.setOnClickListener(null);
    imgvUploadOrDownloadListView = null;
    imgvUploadView.setOnClickListener(null);
    imgvUploadView = null;
    llytInputView.setOnClickListener(null);
    llytInputView = null;
    llytSearchView.setOnClickListener(null);
    llytSearchView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;

    this.target = null;
  }
}
