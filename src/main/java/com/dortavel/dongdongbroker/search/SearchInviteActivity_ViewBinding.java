/*
 * Binds SearchInviteActivity's view fields and click handlers to views found under a source view,
 * and undoes this on unbind. The constructor looks up each required view by id and casts it to the
 * field's type. For the search box, clear icon and cancel text it also installs a
 * DebouncingOnClickListener that calls the matching activity method. Those three views are kept so
 * unbind can detach their listeners.
 */
package com.dortavel.dongdongbroker.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.smarttablayout.SmartTabLayout;

public class SearchInviteActivity_ViewBinding implements Unbinder {
  private SearchInviteActivity target;

  private View searchEdtView;
  private View cleanIvView;
  private View cancelTvView;

  @UiThread
  public SearchInviteActivity_ViewBinding(SearchInviteActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchInviteActivity_ViewBinding(final SearchInviteActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is missing from the layout,
    // naming both the field and its click handler.
    view = Utils.findRequiredView(source, R.id.edt_ihsl_search, "field 'mSearchEdt' and method 'onEditClick'");
    target.mSearchEdt = Utils.castView(view, R.id.edt_ihsl_search, "field 'mSearchEdt'", EditText.class);
    searchEdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ihsl_clean, "field 'mSearchCleanIv' and method 'onEdtCleanClick'");
    target.mSearchCleanIv = Utils.castView(view, R.id.iv_ihsl_clean, "field 'mSearchCleanIv'", ImageView.class);
    cleanIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdtCleanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ihsl_cancle, "field 'mSearchCancelTv' and method 'onCancleClick'");
    target.mSearchCancelTv = Utils.castView(view, R.id.tv_ihsl_cancle, "field 'mSearchCancelTv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleClick();
      }
    });
    target.mSmartTab = Utils.findRequiredViewAsType(source, R.id.tab_asi_smart, "field 'mSmartTab'", SmartTabLayout.class);
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.tab_asi_top_container, "field 'mTopContainer'", FrameLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.vp_asi_container, "field 'mPager'", ViewPager.class);
    target.mContainerFlyt = Utils.findRequiredViewAsType(source, R.id.flyt_asi_search_result_container, "field 'mContainerFlyt'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchInviteActivity target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdt = null;
    target.mSearchCleanIv = null;
    target.mSearchCancelTv = null;
    target.mSmartTab = null;
    target.mTopContainer = null;
    target.mPager = null;
    target.mContainerFlyt = null;

    // Listeners are removed from the retained views so they no longer refer to the activity.
    searchEdtView.setOnClickListener(null);
    searchEdtView = null;
    cleanIvView.setOnClickListener(null);
    cleanIvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
