/*
 * Connects RewardAndPraiseActivity's four view fields to views found by id in a source view, and
 * gives the back button a debounced click listener that calls onViewClicked. unbind reverses every
 * step, clearing the fields and detaching the listener. Each lookup uses Butter Knife's
 * required-view helpers, which throw when the id is absent from the source.
 */
package com.dortavel.circle.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class RewardAndPraiseActivity_ViewBinding<T extends RewardAndPraiseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View viewImgbtnBack;

  public RewardAndPraiseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'onViewClicked'");
    target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
    viewImgbtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.proView = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'proView'", LoadingView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The binding can be cleared once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgbtnBack = null;
    target.tvTitle = null;
    target.proView = null;
    target.lvList = null;

    viewImgbtnBack.setOnClickListener(null);
    viewImgbtnBack = null;

    this.target = null;
  }
}
