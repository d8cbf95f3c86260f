/*
 * Holds the two bound views of SearchResultGroupFragment. The constructor looks both up by id in
 * the given root view and fails if either is missing. unbind nulls them on the target and drops
 * the target.
 */
package com.dortavel.search.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchResultGroupFragment_ViewBinding<T extends SearchResultGroupFragment> implements Unbinder {
    protected T target;

    public SearchResultGroupFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rclvGroups = Utils.findRequiredViewAsType(source, R.id.rclv_groups, "field 'rclvGroups'", XRecyclerView.class);
        target.lvEmpty = Utils.findRequiredViewAsType(source, R.id.lv_empty, "field \'lvEmpty\'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target was already cleared by the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.rclvGroups = null;
        target.lvEmpty = null;

        this.target = null;
    }
}
