/*
 * Binds the activity's view fields from a root view and wires its two buttons to onClickView, then
 * undoes all of it in unbind. The constructor finds each required view by id and casts it to the
 * field's type, so a missing or wrongly typed view fails at bind time. The two clickable views are
 * kept in fields so that unbind can remove their listeners.
 */
package com.dortavel.dongdongbroker.circle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.circle.tagflow.TagFlowLayout;

public class CommentPostSelTagActivity_ViewBinding implements Unbinder {
  private CommentPostSelTagActivity target;

  private View view2131755372;

  private View view2131755534;

  public CommentPostSelTagActivity_ViewBinding(CommentPostSelTagActivity target) {
    // When only the activity is given, the window's decor view is the root searched for ids.
    this(target, target.getWindow().getDecorView());
  }

  public CommentPostSelTagActivity_ViewBinding(final CommentPostSelTagActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755372 = view;
    // The debouncing listener forwards clicks to onClickView, which tells the two buttons apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onClickView'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    view2131755534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tflyTagSelect = Utils.findRequiredViewAsType(source, R.id.tfly_tag_select, "field 'tflyTagSelect'", TagFlowLayout.class);
    target.tflyTagRepository = Utils.findRequiredViewAsType(source, R.id.tfly_tag_repository, "field 'tflyTagRepository'", TagFlowLayout.class);
    target.tvTagHint = Utils.findRequiredViewAsType(source, R.id.tv_tag_hint, "field 'tvTagHint'", TextView.class);
    target.llytLoadView = Utils.findRequiredViewAsType(source, R.id.llyt_loadview, "field 'llytLoadView'", LoadingView.class);
    target.flSelTag = Utils.findRequiredViewAsType(source, R.id.fl_sel_tag, "field 'flSelTag'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CommentPostSelTagActivity target = this.target;
    // A second unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.tflyTagSelect = null;
    target.tflyTagRepository = null;
    target.tvTagHint = null;
    target.llytLoadView = null;
    target.flSelTag = null;

    // Removing the listeners drops the references to the activity that they capture.
    view2131755372.setOnClickListener(null);
    view2131755372 = null;
    view2131755534.setOnClickListener(null);
    view2131755534 = null;
  }
}
