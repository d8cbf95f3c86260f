/*
 * Binds DemandHistoryActivity's annotated fields to views found under a root view and routes
 * back-button clicks to onViewClick. The constructor fills the fields; unbind clears them and
 * removes the listener, and it may run only once.
 */
package com.dortavel.dongdongbroker;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.widget.PagerSlidingTabStripNum;

public class DemandHistoryActivity_ViewBinding implements Unbinder {
  private DemandHistoryActivity target;

  private View imgbtnBackView;

  public DemandHistoryActivity_ViewBinding(DemandHistoryActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public DemandHistoryActivity_ViewBinding(final DemandHistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'onViewClick'");
    target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
    // The view is kept separately so unbind can still detach its listener after the field on the
    // target has been nulled.
    imgbtnBackView = view;

    // A debouncing listener drops rapid repeat taps before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
  @Override
  public void doClick(View view) {
    target.onViewClick(view);
  }
});

    target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
    target.tabAsTop = Utils.findRequiredViewAsType(source, R.id.tab_as_top, "field 'tabAsTop'", PagerSlidingTabStripNum.class);
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tabContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DemandHistoryActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgbtnBack = null;
    target.vpList = null;
    target.tabAsTop = null;
    target.tabContainer = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    imgbtnBackView.setOnClickListener(null);
    imgbtnBackView = null;
  }
}
