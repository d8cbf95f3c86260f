/*
 * Holds Butter Knife's view lookups for DongkaTalentActivity: ButterKnife.bind in its onCreate
 * creates this binding, which fills the seven @BindView fields from the window's views, and
 * onDestroy calls unbind to null them again. No listeners are attached here; the activity sets its
 * own in InitUI.
 */
package com.dortavel.dongdongbroker.circle;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PagerSlidingTabStripNum;

public class DongkaTalentActivity_ViewBinding implements Unbinder {
  private DongkaTalentActivity target;

  public DongkaTalentActivity_ViewBinding(DongkaTalentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DongkaTalentActivity_ViewBinding(DongkaTalentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all seven views.
    target.imgbtn_back = Utils.findRequiredViewAsType(source, R.id.imgbtn_back, "field 'imgbtn_back'", ImageButton.class);
    target.imgbtn_friend = Utils.findRequiredViewAsType(source, R.id.imgbtn_friend, "field 'imgbtn_friend'", ImageButton.class);
    target.imgbtn_search = Utils.findRequiredViewAsType(source, R.id.imgbtn_search, "field 'imgbtn_search'", ImageButton.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", FontTextView.class);
    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
    target.psts_home = Utils.findRequiredViewAsType(source, R.id.psts_home, "field 'psts_home'", PagerSlidingTabStripNum.class);
    target.llyt_tab = Utils.findRequiredViewAsType(source, R.id.llyt_tab, "field 'llyt_tab'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DongkaTalentActivity target = this.target;
    // A second unbind() throws here; onDestroy calls it once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgbtn_back = null;
    target.imgbtn_friend = null;
    target.imgbtn_search = null;
    target.tv_title = null;
    target.vp_content = null;
    target.psts_home = null;
    target.llyt_tab = null;
  }
}
