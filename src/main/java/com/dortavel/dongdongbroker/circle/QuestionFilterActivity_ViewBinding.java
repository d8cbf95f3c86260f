/*
 * Binds QuestionFilterActivity's views into its fields and routes clicks on the back, clear and
 * confirm buttons to its onClick. Utils.findRequiredView fails with the given field or method
 * description when an id is absent from the layout. The three click views are kept so that unbind
 * can detach their listeners. unbind then nulls every bound field and may only be called once.
 */
package com.dortavel.dongdongbroker.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class QuestionFilterActivity_ViewBinding implements Unbinder {
    private QuestionFilterActivity target;

    private View imgbtnBackView;
    private View tvQuestionFilterClearView;
    private View tvQuestionFilterConfirmView;

    public QuestionFilterActivity_ViewBinding(QuestionFilterActivity target) {
        // With no explicit root, the window's decor view is searched, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public QuestionFilterActivity_ViewBinding(final QuestionFilterActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mAction = Utils.findRequiredView(source, R.id.tv_action, "field 'mAction'");
        target.mQuestionFilterLabel = Utils.findRequiredView(source, R.id.tv_question_filter_label, "field 'mQuestionFilterLabel'");
        target.mQuestionFilterSelectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.rclv_question_filter_selected, "field 'mQuestionFilterSelectedRecyclerView'", RecyclerView.class);
        target.mViewQuestionFilterDivider = Utils.findRequiredView(source, R.id.view_question_filter_divider, "field 'mViewQuestionFilterDivider'");
        target.mQuestionFilterSelectedCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.rclv_queston_filter_select_category, "field 'mQuestionFilterSelectedCategoryRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'mLoadingView'", LoadingView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.imgbtn_back, "method 'onClick'");
        imgbtnBackView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // processed, so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question_filter_clear, "method 'onClick'");
        tvQuestionFilterClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question_filter_confirm, "method 'onClick'");
        tvQuestionFilterConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        QuestionFilterActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mAction = null;
        target.mQuestionFilterLabel = null;
        target.mQuestionFilterSelectedRecyclerView = null;
        target.mViewQuestionFilterDivider = null;
        target.mQuestionFilterSelectedCategoryRecyclerView = null;
        target.mLoadingView = null;

        // Clearing each listener drops the anonymous listener that still refers to the activity.
        imgbtnBackView.setOnClickListener(null);
        imgbtnBackView = null;
        tvQuestionFilterClearView.setOnClickListener(null);
        tvQuestionFilterClearView = null;
        tvQuestionFilterConfirmView.setOnClickListener(null);
        tvQuestionFilterConfirmView = null;
    }
}
