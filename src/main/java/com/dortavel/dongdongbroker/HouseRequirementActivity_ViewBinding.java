/*
 * Assigns HouseRequirementActivity's four view fields from views found by id, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, while the other
 * searches any given root view. unbind nulls the target reference before clearing the fields, so a
 * second call throws IllegalStateException.
 */
package com.dortavel.dongdongbroker;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.widget.PagerSlidingTabStripNum;

public class HouseRequirementActivity_ViewBinding implements Unbinder {
  private HouseRequirementActivity target;

  public HouseRequirementActivity_ViewBinding(HouseRequirementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HouseRequirementActivity_ViewBinding(HouseRequirementActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or has another type.
    target.imgbtn_back = Utils.findRequiredViewAsType(source, R.id.imgbtn_back, "field 'imgbtn_back'", ImageButton.class);
    target.tv_action = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tv_action'", TextView.class);
    target.tabAsTop = Utils.findRequiredViewAsType(source, R.id.tab_as_top, "field 'tabAsTop'", PagerSlidingTabStripNum.class);
    target.vp_list = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vp_list'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HouseRequirementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgbtn_back = null;
    target.tv_action = null;
    target.tabAsTop = null;
    target.vp_list = null;
  }
}
