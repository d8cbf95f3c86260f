/*
 * Binds ArticleCreateImgActivity's annotated fields to views found under a source view, and routes
 * clicks on llyt_code, imgv_load and llyt_create_img to its OnViewClick. The constructor must run
 * before the activity touches those fields. unbind clears every field and listener and may be
 * called only once.
 */
package com.dortavel.dongdongbroker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ArticleCreateImgActivity_ViewBinding implements Unbinder {
  private ArticleCreateImgActivity target;

  /**
   * The three clickable views are kept here so that unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View llytCodeView;

  private View imgvLoadView;

  private View llytCreateImgView;

  public ArticleCreateImgActivity_ViewBinding(ArticleCreateImgActivity target) {
    // With no explicit source, views are looked up from the window's decor view, so this must be
    // called after setContentView has placed the layout.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleCreateImgActivity_ViewBinding(final ArticleCreateImgActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing. The view found is
    // then cast to the field's type.
    view = Utils.findRequiredView(source, R.id.llyt_code, "field 'llyt_code' and method 'OnViewClick'");
    target.llyt_code = Utils.castView(view, R.id.llyt_code, "field 'llyt_code'", LinearLayout.class);
    llytCodeView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the previous one is
    // released, then forwards the click to OnViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClick(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgv_load, "field 'imgv_load' and method 'OnViewClick'");
    target.imgv_load = Utils.castView(view, R.id.imgv_load, "field 'imgv_load'", ImageView.class);
    imgvLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClick(v);
      }
    });
    target.iv_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'iv_qr_code'", ImageView.class);
    target.llyt_load = Utils.findRequiredViewAsType(source, R.id.llyt_load, "field 'llyt_load'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llyt_create_img, "field 'llyt_create_img' and method 'OnViewClick'");
    target.llyt_create_img = Utils.castView(view, R.id.llyt_create_img, "field 'llyt_create_img'", LinearLayout.class);
    llytCreateImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ArticleCreateImgActivity target = this.target;
    // Enforces the once-only rule: target is nulled on the next line, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyt_code = null;
    target.tvTime = null;
    target.tv_title = null;
    target.tv_content = null;
    target.imgv_load = null;
    target.iv_qr_code = null;
    target.llyt_load = null;
    target.llyt_create_img = null;

    // Removing the listeners drops their references to target, so these views no longer hold the
    // activity.
    llytCodeView.setOnClickListener(null);
    llytCodeView = null;
    imgvLoadView.setOnClickListener(null);
    imgvLoadView = null;
    llytCreateImgView.setOnClickListener(null);
    llytCreateImgView = null;
  }
}
