/*
 * Binds QuestionListActivity's title field and sends back and action clicks to its onClick through
 * debouncing listeners. unbind reverses this and may run only once.
 */
package com.dortavel.dongdongbroker.circle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class QuestionListActivity_ViewBinding implements Unbinder {
    private QuestionListActivity target;

    private View imgbtnBackView;
    private View tvActionView;

    public QuestionListActivity_ViewBinding(QuestionListActivity target) {
        // With no explicit root, the window's decor view is searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    public QuestionListActivity_ViewBinding(final QuestionListActivity target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.imgbtn_back, "method 'onClick'");
        imgbtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The action view gets no field on the activity; it is held here only so that unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.tv_action, "method 'onClick'");
        tvActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        QuestionListActivity target = this.target;
        // Calling unbind a second time finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;

        imgbtnBackView.setOnClickListener(null);
        imgbtnBackView = null;
        tvActionView.setOnClickListener(null);
        tvActionView = null;
    }
}
