/*
 * Looks up the message screen's views by id and stores them into the fragment's fields, and
 * attaches a click listener to the customer service button. unbind nulls those fields and detaches
 * the listener, and may be called only once.
 */
package com.dortavel.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PagerSlidingTabStripNum;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Kept so unbind can detach the listener from the button that received it.
   */
  private View imgbtnCustomerView;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.tabAsTop = Utils.findRequiredViewAsType(source, R.id.tab_as_top, "field 'tabAsTop'", PagerSlidingTabStripNum.class);
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tabContainer'", FrameLayout.class);
    target.vpMessage = Utils.findRequiredViewAsType(source, R.id.vp_message, "field 'vpMessage'", ViewPager.class);
    target.proView = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'proView'", LoadingView.class);
    // A required view missing from the layout makes the lookup throw rather than leave the field
    // null.
    view = Utils.findRequiredView(source, R.id.imgbtn_customer_service_center, "field 'imgbtnCustomer' and method 'onViewClicked'");
    target.imgbtnCustomer = Utils.castView(view, R.id.imgbtn_customer_service_center, "field 'imgbtnCustomer'", ImageButton.class);
    imgbtnCustomerView = view;
    // The listener is given both this binding and the fragment.
    view.setOnClickListener(new MessageViewClick(this, target));
    target.rlytCustom = Utils.findRequiredViewAsType(source, R.id.rlyt_custom, "field 'rlytCustom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabAsTop = null;
    target.tabContainer = null;
    target.vpMessage = null;
    target.proView = null;
    target.imgbtnCustomer = null;
    target.rlytCustom = null;

    // Detaching the listener stops the button from referencing a listener built with the fragment.
    imgbtnCustomerView.setOnClickListener(null);
    imgbtnCustomerView = null;
  }
}
