/*
 * Binds HomeFragment's views in the style of Butter Knife. The constructor finds each required
 * view in the source layout, type-checks it and assigns it to a target field. The four clickable
 * views also get their own listener classes and are stored here. unbind reverses all of this: it
 * nulls every target field and detaches those listeners. A second call to unbind throws.
 */
package com.dortavel.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and used to detect that the bindings were already cleared.
   */
  private HomeFragment target;
  
  /**
   * Only views that received a click listener are kept, so unbind can detach those listeners
   * later.
   */
  private View imgbtnUserInfoView;
  
  private View imgvMoreView;
  
  private View imgvReportView;
  
  private View rlytSendQuickHouseView;
  
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;
    
    View view;
    // The description string is used only in the error raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.imgbtn_user_info, "field 'imgbtnUserInfo' and method 'onViewClicked'");
    // castView checks that the found view really is an ImageButton before it is assigned.
    target.imgbtnUserInfo = Utils.castView(view, R.id.imgbtn_user_info, "field 'imgbtnUserInfo'", ImageButton.class);
    imgbtnUserInfoView = view;
    // Each click class receives both this binding and the target, so clicks reach the fragment.
    view.setOnClickListener(new HomeFragmentViewClick1(this, target));
    // Views without click handlers are looked up and cast in a single step and are not stored in
    // this class.
    target.loadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'loadView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.imgv_more, "field 'imgvMore' and method 'onViewClicked'");
    target.imgvMore = Utils.castView(view, R.id.imgv_more, "field 'imgvMore'", ImageView.class);
    imgvMoreView = view;
    view.setOnClickListener(new HomeFragmentViewClick2(this, target));
    target.imgvBell = Utils.findRequiredViewAsType(source, R.id.imgv_bell, "field 'imgvBell'", ImageView.class);
    target.proLoginStatus = Utils.findRequiredViewAsType(source, R.id.pro_login_status, "field 'proLoginStatus'", ProgressBar.class);
    target.tvNologinTip = Utils.findRequiredViewAsType(source, R.id.tv_nologin_tip, "field 'tvNologinTip'", FontTextView.class);
    target.xrcvList = Utils.findRequiredViewAsType(source, R.id.xrcv_list, "field 'xrcvList'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgv_report, "field 'imgvReport' and method 'onViewClicked'");
    target.imgvReport = Utils.castView(view, R.id.imgv_report, "field 'imgvReport'", ImageView.class);
    imgvReportView = view;
    view.setOnClickListener(new HomeFragmentViewClick3(this, target));
    view = Utils.findRequiredView(source, R.id.rlyt_send_quickHouse, "field 'rlytSendQuickHouse' and method 'onViewClicked'");
    target.rlytSendQuickHouse = Utils.castView(view, R.id.rlyt_send_quickHouse, "field 'rlytSendQuickHouse'", RelativeLayout.class);
    rlytSendQuickHouseView = view;
    view.setOnClickListener(new HomeFragmentViewClick4(this, target));
    target.tvCanSendNum = Utils.findRequiredViewAsType(source, R.id.tv_canSendNum, "field 'tvCanSendNum'", TextView.class);
    target.tvCanSend = Utils.findRequiredViewAsType(source, R.id.tv_canSend, "field 'tvCanSend'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
  }
  
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so the cleared state is recorded first.
    this.target = null;
    
    target.imgbtnUserInfo = null;
    target.loadView = null;
    target.imgvMore = null;
    target.imgvBell = null;
    target.proLoginStatus = null;
    target.tvNologinTip = null;
    target.xrcvList = null;
    target.imgvReport = null;
    target.rlytSendQuickHouse = null;
    target.tvCanSendNum = null;
    target.tvCanSend = null;
    target.tvUnit = null;
    
    // Detaching the listeners drops the views' references to the listener objects, which hold the
    // target fragment.
    imgbtnUserInfoView.setOnClickListener(null);
    imgbtnUserInfoView = null;
    imgvMoreView.setOnClickListener(null);
    imgvMoreView = null;
    imgvReportView.setOnClickListener(null);
    imgvReportView = null;
    rlytSendQuickHouseView.setOnClickListener(null);
    rlytSendQuickHouseView = null;
  }
}
