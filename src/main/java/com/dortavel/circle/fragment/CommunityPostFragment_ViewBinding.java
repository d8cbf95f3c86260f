/*
 * Binds and clears the post fragment's two views: the constructor finds pro_view and rlcy_post in
 * the inflated layout, and unbind nulls both fields and the stored target, so calling unbind twice
 * throws IllegalStateException.
 */
package com.dortavel.circle.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class CommunityPostFragment_ViewBinding<T extends CommunityPostFragment> implements Unbinder {
    protected T target;

    public CommunityPostFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing from the layout or the view has another type.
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
