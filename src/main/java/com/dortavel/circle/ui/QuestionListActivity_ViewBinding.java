/*
 * Binds the title view to the target's tv_title field and sends clicks on the back and action
 * views to the target's onClick through debounced listeners. unbind clears the field and detaches
 * both listeners.
 */
package com.dortavel.circle.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class QuestionListActivity_ViewBinding<T extends QuestionListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View viewBack;
    private View viewAction;

    public QuestionListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgbtn_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_action, "method 'onClick'");
        viewAction = view;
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
        // A second unbind finds the target already null and throws here instead of touching views
        // that were cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAction.setOnClickListener(null);
        viewAction = null;

        this.target = null;
    }
}
