/*
 * Binds CommentDraftActivity's annotated fields to views found inside a source view and wires the
 * back icon to onClickView. The constructor throws from the Utils lookups if a required view is
 * missing or has the wrong type. unbind clears every bound field and the click listener, and it
 * may run only once.
 */
package com.dortavel.circle.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class CommentDraftActivity_ViewBinding<T extends CommentDraftActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener set on it.
   */
  private View ivBackView;

  public CommentDraftActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = (ImageView) Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A debouncing listener, so taps arriving together call onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.rvList = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.llytLoading = (LoadingView) Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivBack = null;
    target.rvList = null;
    target.llytLoading = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
