/*
 * Binds the views of a GroupFileDownloadListActivity layout to its fields and routes clicks on six
 * of them to the activity's OnClick method. The constructor looks up each view by id, casts it to
 * the field's type and stores it on the target. Clickable views are also kept here so unbind can
 * detach their listeners. unbind then nulls every field and listener it set, and may be called
 * only once.
 */
package com.dortavel.dongdongbroker.groupfile;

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

public class GroupFileDownloadListActivity_ViewBinding implements Unbinder {
  private GroupFileDownloadListActivity target;

  private View ivBackView;

  private View imgvUploadOrDownloadListView;

  private View imgvUploadView;

  private View llytInputView;

  private View llytSearchView;

  private View tvCancelView;

  public GroupFileDownloadListActivity_ViewBinding(GroupFileDownloadListActivity target) {
    // Without an explicit root, the whole window's decor view is searched, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GroupFileDownloadListActivity_ViewBinding(final GroupFileDownloadListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, putting the quoted description in the message,
    // so a layout missing any of these views fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A debounced listener, so rapid repeat taps reach OnClick once; every clickable view here
    // follows the same pattern and passes the tapped view, so OnClick must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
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
    // Views without click handlers are found and cast in one step and need no extra reference.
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
    GroupFileDownloadListActivity target = this.target;
    // A second unbind hits this check because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the view tree.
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

    // Listeners are removed through the saved views, not through the activity fields, which are
    // already null at this point.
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
  }
}
