/*
 * Binds RewardAndPraiseActivity's annotated view fields to views under a given root and wires the
 * back button through a debouncing click listener to onViewClicked. unbind reverses this by
 * clearing the fields and the listener. A second unbind call throws, because target has already
 * been nulled.
 */
package com.dortavel.dongdongbroker.circle;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class RewardAndPraiseActivity_ViewBinding implements Unbinder {
  private RewardAndPraiseActivity target;

  private View imgbtnBackView;

  public RewardAndPraiseActivity_ViewBinding(RewardAndPraiseActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public RewardAndPraiseActivity_ViewBinding(final RewardAndPraiseActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing, and the description names the field and method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'onViewClicked'");
    target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
    imgbtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.proView = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'proView'", LoadingView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    RewardAndPraiseActivity target = this.target;
    // Nulling target first makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgbtnBack = null;
    target.tvTitle = null;
    target.proView = null;
    target.lvList = null;

    // Drops the listener that captured target, so the view no longer refers to the activity.
    imgbtnBackView.setOnClickListener(null);
    imgbtnBackView = null;
  }
}
