/*
 * Fills the hot-keyword fragment's six view fields from the inflated layout by id, and wires the
 * clear-history icon to onClearHistoryClick through a debouncing click listener. unbind sets every
 * field to null, detaches that listener and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.dortavel.search.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchHotKeyWordFragment_ViewBinding<T extends SearchHotKeyWordFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on it; the icon has no field of its own
   * on the fragment.
   */
  private View clearHistoryView;

  public SearchHotKeyWordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHistoryTitleContainer = Utils.findRequiredViewAsType(source, R.id.vg_fshkw_history, "field 'mHistoryTitleContainer'", RelativeLayout.class);
    target.mHistoryRv = Utils.findRequiredViewAsType(source, R.id.rv_fshkw_history, "field 'mHistoryRv'", RecyclerView.class);
    target.mHotKeyRv = Utils.findRequiredViewAsType(source, R.id.rv_fshkw_hot_key, "field 'mHotKeyRv'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.llyt_fshkw_tag_container, "field 'mContainer'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_faf_loading, "field 'mLoadingView'", LoadingView.class);
    target.mHotKeyTitle = Utils.findRequiredViewAsType(source, R.id.tv_fshkw_hot_key_title, "field 'mHotKeyTitle'", TextView.class);
    // Utils.findRequiredView throws if the id is absent, and the description names the bound
    // method for that error message.
    clearHistoryView = Utils.findRequiredView(source, R.id.iv_fshkw_history, "method 'onClearHistoryClick'");
    clearHistoryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearHistoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHistoryTitleContainer = null;
    target.mHistoryRv = null;
    target.mHotKeyRv = null;
    target.mContainer = null;
    target.mLoadingView = null;
    target.mHotKeyTitle = null;

    // Removing the listener stops a late click from calling into a fragment whose view fields are
    // already null.
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;

    this.target = null;
  }
}
