/*
 * Binds the fragment's loading view and recycler fields to views found by id in the inflated
 * layout, and clears them again on unbind. The constructor fails when either view is missing or of
 * the wrong type. Unbind may run only once: a second call throws because the target has already
 * been cleared.
 */
package com.dortavel.circle.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class CommunityChatFragment_ViewBinding<T extends CommunityChatFragment> implements Unbinder {
    protected T target;

    public CommunityChatFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.proView = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'proView'", LoadingView.class);
        target.rlcyPost = Utils.findRequiredViewAsType(source, R.id.rlcy_post, "field 'rlcyPost'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.proView = null;
        target.rlcyPost = null;

        this.target = null;
    }
}
