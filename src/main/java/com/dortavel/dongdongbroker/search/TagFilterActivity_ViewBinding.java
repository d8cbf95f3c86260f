/*
 * Assigns twelve view fields of TagFilterActivity from views found by id under a source view, and
 * sets them back to null on unbind. No click handlers are installed, so unbind only clears the
 * fields and the target reference, and a second call throws.
 */
package com.dortavel.dongdongbroker.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class TagFilterActivity_ViewBinding implements Unbinder {
  private TagFilterActivity target;

  @UiThread
  public TagFilterActivity_ViewBinding(TagFilterActivity target) {
    // Looks views up from the window's decor view, which requires the content view to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagFilterActivity_ViewBinding(TagFilterActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    // Each indicator is bound as a plain View through findRequiredView, with no cast, while the
    // other fields are cast to their declared widget types.
    target.viewIndictorAll = Utils.findRequiredView(source, R.id.view_indictor_all, "field 'viewIndictorAll'");
    target.llytAll = Utils.findRequiredViewAsType(source, R.id.llyt_all, "field 'llytAll'", LinearLayout.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.viewIndictorNew = Utils.findRequiredView(source, R.id.view_indictor_new, "field 'viewIndictorNew'");
    target.llytNew = Utils.findRequiredViewAsType(source, R.id.llyt_new, "field 'llytNew'", LinearLayout.class);
    target.tvEssence = Utils.findRequiredViewAsType(source, R.id.tv_essence, "field 'tvEssence'", TextView.class);
    target.viewIndictorEssence = Utils.findRequiredView(source, R.id.view_indictor_essence, "field 'viewIndictorEssence'");
    target.llytEssence = Utils.findRequiredViewAsType(source, R.id.llyt_essence, "field 'llytEssence'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagFilterActivity target = this.target;
    // Clearing this.target first makes any repeated unbind fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgBack = null;
    target.tvAll = null;
    target.viewIndictorAll = null;
    target.llytAll = null;
    target.tvNew = null;
    target.viewIndictorNew = null;
    target.llytNew = null;
    target.tvEssence = null;
    target.viewIndictorEssence = null;
    target.llytEssence = null;
    target.viewpager = null;
  }
}
