/*
 * Butter Knife binding: the constructor looks up four required views in source by id and assigns
 * them to the fragment's fields, and unbind sets the same fields to null. A second unbind throws
 * IllegalStateException, because the first call clears target.
 */
package com.dortavel.fragment.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class QuestionListFragment_ViewBinding implements Unbinder {
    private QuestionListFragment target;

    public QuestionListFragment_ViewBinding(QuestionListFragment target, View source) {
        this.target = target;

        // findRequiredView throws when an id is missing from source, so the layout must contain
        // all four views; the AsType variants also check the view's class.
        target.tv_hint = Utils.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
        target.mQuestionFilterSelectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.rclv_question_filter_selected, "field 'mQuestionFilterSelectedRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'mLoadingView'", LoadingView.class);
        target.mQuestionListXRecyclerView = Utils.findRequiredViewAsType(source, R.id.xrcv_question_list, "field 'mQuestionListXRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        QuestionListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_hint = null;
        target.mQuestionFilterSelectedRecyclerView = null;
        target.mLoadingView = null;
        target.mQuestionListXRecyclerView = null;
    }
}
