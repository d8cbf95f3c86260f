/*
 * Binds a store-page activity's views to that activity's fields, sends clicks on eight of those
 * views to its onViewClick, and undoes all of this in unbind. The constructor looks up each view
 * by id under a source view. Butter Knife's Utils throws if a required id is absent or has the
 * wrong class. The eight clickable views are also kept in this object's own fields so that unbind
 * can detach their listeners later. The binding holds the target until unbind, which may run only
 * once; a second call throws.
 */
package com.dortavel.dongdongbroker.personalcenter;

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

public class DongStoreActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private DongStoreActivity target;

  /**
   * Clickable views are kept apart from the target's fields because unbind nulls those fields
   * before it removes the listeners, and it still needs the views at that point.
   */
  private View viewIvBack;
  private View viewIvShare;
  private View viewTvMoreArt;
  private View viewTvStoreMyself;
  private View viewTvStoreCode;
  private View viewLlytAttention;
  private View viewLlytTalk;
  private View viewLlytCall;

  /**
   * Searches the whole window's decor view for every id, so the activity's content view must
   * already be set before this runs or the required lookups throw.
   */
  public DongStoreActivity_ViewBinding(DongStoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DongStoreActivity_ViewBinding(final DongStoreActivity target, View source) {
    this.target = target;

    // Shared temporary for the clickable views: each one is fetched untyped with findRequiredView,
    // cast with castView, saved in its view field and given a listener, all through this variable.
    View view;
    // The quoted string only describes the field, and the method where there is one, in the
    // exception message raised when the view is missing or of the wrong class.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores clicks that come too soon after one it has already
    // handled. It passes the clicked view on, so a single onViewClick can tell the eight sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onViewClick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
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
    viewTvMoreArt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tab_as_top = Utils.findRequiredViewAsType(source, R.id.tab_as_top, "field 'tab_as_top'", PagerSlidingTabStripNum.class);
    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
    target.pro_view = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'pro_view'", LoadingView.class);
    target.llyt_store_other = Utils.findRequiredViewAsType(source, R.id.llyt_store_other, "field 'llyt_store_other'", LinearLayout.class);
    target.llyt_store_myself = Utils.findRequiredViewAsType(source, R.id.llyt_store_myself, "field 'llyt_store_myself'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_store_myself, "field 'tv_store_myself' and method 'onViewClick'");
    target.tv_store_myself = Utils.castView(view, R.id.tv_store_myself, "field 'tv_store_myself'", TextView.class);
    viewTvStoreMyself = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store_code, "field 'tv_store_code' and method 'onViewClick'");
    target.tv_store_code = Utils.castView(view, R.id.tv_store_code, "field 'tv_store_code'", TextView.class);
    viewTvStoreCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_attention, "field 'llyt_attention' and method 'onViewClick'");
    target.llyt_attention = Utils.castView(view, R.id.llyt_attention, "field 'llyt_attention'", LinearLayout.class);
    viewLlytAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_talk, "field 'llyt_talk' and method 'onViewClick'");
    target.llyt_talk = Utils.castView(view, R.id.llyt_talk, "field 'llyt_talk'", LinearLayout.class);
    viewLlytTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_call, "field 'llyt_call' and method 'onViewClick'");
    target.llyt_call = Utils.castView(view, R.id.llyt_call, "field 'llyt_call'", LinearLayout.class);
    viewLlytCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tv_add_attention = Utils.findRequiredViewAsType(source, R.id.tv_add_attention, "field 'tv_add_attention'", TextView.class);
    target.iv_attention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'iv_attention'", ImageView.class);
    target.llyt_root = Utils.findRequiredViewAsType(source, R.id.llyt_root, "field 'llyt_root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the rest of the method can still
    // reach the activity's view fields.
    DongStoreActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds references to the views.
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

    // Listeners are removed through the saved views because the target fields were nulled above;
    // this also drops the anonymous listeners, each of which captures target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewTvMoreArt.setOnClickListener(null);
    viewTvMoreArt = null;
    viewTvStoreMyself.setOnClickListener(null);
    viewTvStoreMyself = null;
    viewTvStoreCode.setOnClickListener(null);
    viewTvStoreCode = null;
    viewLlytAttention.setOnClickListener(null);
    viewLlytAttention = null;
    viewLlytTalk.setOnClickListener(null);
    viewLlytTalk = null;
    viewLlytCall.setOnClickListener(null);
    viewLlytCall = null;
  }
}
