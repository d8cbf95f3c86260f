/*
 * Connects the fragment's four view fields to views found under the given source view, and clears
 * them again on unbind.
 */
package com.dortavel.circle.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class QuestionListFragment_ViewBinding<T extends QuestionListFragment> implements Unbinder {
  protected T target;

  public QuestionListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing, and the typed lookups also check the view's
    // class. The error message names the field.
    target.tv_hint = Utils.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.mQuestionFilterSelectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.rclv_question_filter_selected, "field 'mQuestionFilterSelectedRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'mLoadingView'", LoadingView.class);
    target.mQuestionListXRecyclerView = Utils.findRequiredViewAsType(source, R.id.xrcv_question_list, "field 'mQuestionListXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice fails, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_hint = null;
    target.mQuestionFilterSelectedRecyclerView = null;
    target.mLoadingView = null;
    target.mQuestionListXRecyclerView = null;

    this.target = null;
  }
}
