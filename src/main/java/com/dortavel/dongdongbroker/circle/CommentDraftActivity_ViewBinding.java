/*
 * Binds CommentDraftActivity's views from a root view by looking up the required title, back
 * button, list and loading views and storing them in the activity's fields. The back button's
 * clicks go to onClickView through a debouncing listener, and unbind clears those fields and the
 * listener and may run only once.
 */
package com.dortavel.dongdongbroker.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class CommentDraftActivity_ViewBinding implements Unbinder{
    private CommentDraftActivity target;

    private View ivBackView;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set before this constructor runs, or the required lookups fail.
     */
    public CommentDraftActivity_ViewBinding(CommentDraftActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CommentDraftActivity_ViewBinding(final CommentDraftActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);

        target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", LoadingView.class);
    }

    @Override
    public void unbind() {
        CommentDraftActivity target = this.target;
        // The first unbind nulls target, so a second call reaches this check and throws instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.rvList = null;
        target.llytLoading = null;

        // The back view is held in its own field so its click listener can still be removed after
        // the activity's ivBack field has been nulled.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
