/*
 * Looks up the tab strip, tab container and pager by id and stores them into the fragment's
 * fields, which unbind sets back to null.
 */
package com.dortavel.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.PagerSlidingTabStripNum;

public class MatchHistoryFragment_ViewBinding implements Unbinder {
  private MatchHistoryFragment target;

  public MatchHistoryFragment_ViewBinding(MatchHistoryFragment target, View source) {
    this.target = target;

    target.tabAsTop = Utils.findRequiredViewAsType(source, R.id.tab_as_top, "field 'tabAsTop'", PagerSlidingTabStripNum.class);
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tabContainer'", FrameLayout.class);
    target.vpMatchList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpMatchList'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MatchHistoryFragment target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabAsTop = null;
    target.tabContainer = null;
    target.vpMatchList = null;
  }
}
