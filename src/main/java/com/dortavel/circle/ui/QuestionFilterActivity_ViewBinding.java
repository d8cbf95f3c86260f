/*
 * Connects QuestionFilterActivity to its layout. The constructor looks up seven views into the
 * activity's fields and gives the back, clear and confirm views debounced click listeners that
 * each forward to the activity's onClick. unbind undoes all of this and can run only once.
 */
package com.dortavel.circle.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class QuestionFilterActivity_ViewBinding<T extends QuestionFilterActivity> implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds null and throws.
     */
    protected T target;

    /**
     * Kept only so unbind can detach these views' click listeners.
     */
    private View viewBack;
    private View viewClear;
    private View viewConfirm;

    public QuestionFilterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The required lookups throw, naming the quoted field, when the layout lacks the id, so a
        // layout mismatch fails during binding rather than at first use.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mAction = Utils.findRequiredView(source, R.id.tv_action, "field 'mAction'");
        target.mQuestionFilterLabel = Utils.findRequiredView(source, R.id.tv_question_filter_label, "field 'mQuestionFilterLabel'");
        target.mQuestionFilterSelectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.rclv_question_filter_selected, "field 'mQuestionFilterSelectedRecyclerView'", RecyclerView.class);
        target.mViewQuestionFilterDivider = Utils.findRequiredView(source, R.id.view_question_filter_divider, "field 'mViewQuestionFilterDivider'");
        target.mQuestionFilterSelectedCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.rclv_queston_filter_select_category, "field 'mQuestionFilterSelectedCategoryRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'mLoadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.imgbtn_back, "method 'onClick'");
        viewBack = view;
        // The debouncing listener drops a click that follows right on another, so a quick double
        // tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question_filter_clear, "method 'onClick'");
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question_filter_confirm, "method 'onClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears the activity's view fields so it no longer holds the views after unbinding.
        target.mTitle = null;
        target.mAction = null;
        target.mQuestionFilterLabel = null;
        target.mQuestionFilterSelectedRecyclerView = null;
        target.mViewQuestionFilterDivider = null;
        target.mQuestionFilterSelectedCategoryRecyclerView = null;
        target.mLoadingView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;

        this.target = null;
    }
}
