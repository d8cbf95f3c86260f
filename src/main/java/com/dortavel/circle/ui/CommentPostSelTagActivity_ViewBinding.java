/*
 * Binds CommentPostSelTagActivity's fields to views found under source and routes clicks on the
 * back and action views to onClickView through ButterKnife's debouncing listener. unbind nulls the
 * fields, removes both listeners and clears target, so a second call throws.
 */
package com.dortavel.circle.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.widget.circle.tagflow.TagFlowLayout;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

/**
 * Only the two clickable views are kept privately, because unbind must remove their listeners
 * after the activity's fields are nulled.
 */
public class CommentPostSelTagActivity_ViewBinding<T extends CommentPostSelTagActivity> implements Unbinder {
    protected T target;
    private View viewIvBack;
    private View viewTvAction;

    /**
     * Every lookup is required: a missing id or wrong view class makes Utils throw, and binding
     * stops at that point.
     */
    public CommentPostSelTagActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Here the title is bound for display only, without a click listener.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onClickView'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        this.viewTvAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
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
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.tflyTagSelect = null;
        target.tflyTagRepository = null;
        target.tvTagHint = null;
        target.llytLoadView = null;
        target.flSelTag = null;
        // Listeners are removed through the private copies, since the activity's fields were just
        // set to null.
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
        this.viewTvAction.setOnClickListener(null);
        this.viewTvAction = null;
        this.target = null;
    }

}
