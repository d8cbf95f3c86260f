/*
 * Finds the fragment's list and loading views in an inflated root by id and writes them into its
 * package-visible fields; unbind sets those fields back to null. A binding can be cleared only
 * once, because unbind nulls target and a second call throws IllegalStateException.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchFansFragment_ViewBinding implements Unbinder {
    private SearchFansFragment target;

    public SearchFansFragment_ViewBinding(SearchFansFragment target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the id is missing or has another view type.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_fsf_content, "field 'mRv'", XRecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_fsf_loading, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        SearchFansFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mLoadingView = null;
    }
}
