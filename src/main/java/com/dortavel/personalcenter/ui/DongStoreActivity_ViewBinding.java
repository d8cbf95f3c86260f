/*
 * Connects a DongStoreActivity to the views of its layout and routes their clicks back to it. The
 * constructor looks up each view by id in the given source view, checks its type and stores it in
 * the matching field of the activity. Eight of these views also get a click listener that calls
 * the activity's single onViewClick. unbind reverses this by clearing the activity's fields,
 * detaching the eight listeners and dropping the target, and it may run only once.
 */
package com.dortavel.personalcenter.ui;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PagerSlidingTabStripNum;
import com.dortavel.widget.UserLableView;

/**
 * The type parameter lets the same binding serve DongStoreActivity or a subclass of it.
 */
public class DongStoreActivity_ViewBinding<T extends DongStoreActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null means the bindings are already
   * gone.
   */
  protected T target;

  /**
   * These eight fields keep the views that got click listeners, so unbind can detach them after
   * the activity's own fields are nulled.
   */
  private View tvMoreArtView;

  private View ivBackView;

  private View ivShareView;

  private View llytAttentionView;

  private View tvStoreMyselfView;

  private View tvStoreCodeView;

  private View llytTalkView;

  private View llytCallView;

  /**
   * Every lookup is required: Butter Knife's Utils throws an IllegalStateException naming the
   * field when an id is missing from source or the view has the wrong type, so the layout must
   * contain all of these ids.
   */
  public DongStoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    View view;
    // Views that are both fields and click targets are fetched first as plain Views, so the same
    // object can be cast into the field and also kept for unbind; the description string only
    // feeds the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before they reach onViewClick, so a
    // double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight click targets call this one method, so onViewClick must tell them apart by
        // v.getId().
        target.onViewClick(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onViewClick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Plain fields from here to tv_more_art get no listener, so unbind only nulls them.
    target.llyt_bar = Utils.findRequiredViewAsType(source, R.id.llyt_bar, "field 'llyt_bar'", LinearLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", FilletImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.view_userlable = Utils.findRequiredViewAsType(source, R.id.view_userlable, "field 'view_userlable'", UserLableView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.llyt_new_publish = Utils.findRequiredViewAsType(source, R.id.llyt_new_publish, "field 'llyt_new_publish'", LinearLayout.class);
    target.llyt_publish_list = Utils.findRequiredViewAsType(source, R.id.llyt_publish_list, "field 'llyt_publish_list'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_art, "field 'tv_more_art' and method 'onViewClick'");
    target.tv_more_art = Utils.castView(view, R.id.tv_more_art, "field 'tv_more_art'", TextView.class);
    tvMoreArtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The tab strip and the pager are bound as separate fields; linking them to each other is left
    // to the activity.
    target.tab_as_top = Utils.findRequiredViewAsType(source, R.id.tab_as_top, "field 'tab_as_top'", PagerSlidingTabStripNum.class);
    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
    target.pro_view = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'pro_view'", LoadingView.class);
    target.llyt_store_other = Utils.findRequiredViewAsType(source, R.id.llyt_store_other, "field 'llyt_store_other'", LinearLayout.class);
    target.llyt_store_myself = Utils.findRequiredViewAsType(source, R.id.llyt_store_myself, "field 'llyt_store_myself'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_store_myself, "field 'tv_store_myself' and method 'onViewClick'");
    target.tv_store_myself = Utils.castView(view, R.id.tv_store_myself, "field 'tv_store_myself'", TextView.class);
    tvStoreMyselfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store_code, "field 'tv_store_code' and method 'onViewClick'");
    target.tv_store_code = Utils.castView(view, R.id.tv_store_code, "field 'tv_store_code'", TextView.class);
    tvStoreCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_attention, "field 'llyt_attention' and method 'onViewClick'");
    target.llyt_attention = Utils.castView(view, R.id.llyt_attention, "field 'llyt_attention'", LinearLayout.class);
    llytAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_talk, "field 'llyt_talk' and method 'onViewClick'");
    target.llyt_talk = Utils.castView(view, R.id.llyt_talk, "field 'llyt_talk'", LinearLayout.class);
    llytTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_call, "field 'llyt_call' and method 'onViewClick'");
    target.llyt_call = Utils.castView(view, R.id.llyt_call, "field 'llyt_call'", LinearLayout.class);
    llytCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The last three fields have no click handling, even though they sit next to the attention,
    // talk and call rows.
    target.tv_add_attention = Utils.findRequiredViewAsType(source, R.id.tv_add_attention, "field 'tv_add_attention'", TextView.class);
    target.iv_attention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'iv_attention'", ImageView.class);
    target.llyt_root = Utils.findRequiredViewAsType(source, R.id.llyt_root, "field 'llyt_root'", LinearLayout.class);
  }

  /**
   * A second call throws, because the first call leaves target null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Reads the field into a local once, so the null check and all the assignments below use the
    // same reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields lets it drop its view references after the views are torn
    // down.
    target.swipeLayout = null;
    target.app_bar = null;
    target.iv_back = null;
    target.tv_title = null;
    target.iv_share = null;
    target.llyt_bar = null;
    target.iv_head = null;
    target.tv_name = null;
    target.view_userlable = null;
    target.tv_company = null;
    target.tv_area = null;
    target.tv_detail = null;
    target.llyt_new_publish = null;
    target.llyt_publish_list = null;
    target.tv_more_art = null;
    target.tab_as_top = null;
    target.vp_content = null;
    target.pro_view = null;
    target.llyt_store_other = null;
    target.llyt_store_myself = null;
    target.tv_store_myself = null;
    target.tv_store_code = null;
    target.llyt_attention = null;
    target.llyt_talk = null;
    target.llyt_call = null;
    target.tv_add_attention = null;
    target.iv_attention = null;
    target.llyt_root = null;

    // Detaching the listeners removes the link from each view through its listener to the target,
    // since each listener's doClick calls onViewClick on that target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    tvMoreArtView.setOnClickListener(null);
    tvMoreArtView = null;
    tvStoreMyselfView.setOnClickListener(null);
    tvStoreMyselfView = null;
    tvStoreCodeView.setOnClickListener(null);
    tvStoreCodeView = null;
    llytAttentionView.setOnClickListener(null);
    llytAttentionView = null;
    llytTalkView.setOnClickListener(null);
    llytTalkView = null;
    llytCallView.setOnClickListener(null);
    llytCallView = null;

    // Cleared last so that any later unbind call fails the check above instead of touching views
    // that are already released.
    this.target = null;
  }
}
