/*
 * Finds the six views of SearchHotKeyWordFragment in an inflated root by id, writes them into its
 * fields, and wires the clear-history icon to onClearHistoryClick. unbind nulls those fields and
 * drops the click listener; because target is nulled first, a second unbind throws
 * IllegalStateException.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class SearchHotKeyWordFragment_ViewBinding implements Unbinder {
    private SearchHotKeyWordFragment target;

    /**
     * Kept so unbind can remove the listener, which holds the fragment through its captured
     * target.
     */
    private View historyClearView;

    public SearchHotKeyWordFragment_ViewBinding(final SearchHotKeyWordFragment target, View source) {
        this.target = target;

        target.mHistoryTitleContainer = Utils.findRequiredViewAsType(source, R.id.vg_fshkw_history, "field 'mHistoryTitleContainer'", RelativeLayout.class);
        target.mHistoryRv = Utils.findRequiredViewAsType(source, R.id.rv_fshkw_history, "field 'mHistoryRv'", RecyclerView.class);
        target.mHotKeyRv = Utils.findRequiredViewAsType(source, R.id.rv_fshkw_hot_key, "field 'mHotKeyRv'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.llyt_fshkw_tag_container, "field 'mContainer'", LinearLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_faf_loading, "field 'mLoadingView'", LoadingView.class);
        target.mHotKeyTitle = Utils.findRequiredViewAsType(source, R.id.tv_fshkw_hot_key_title, "field 'mHotKeyTitle'", TextView.class);

        // The icon is looked up only to attach the click handler, so it has no field in the
        // fragment.
        historyClearView = Utils.findRequiredView(source, R.id.iv_fshkw_history, "method 'onClearHistoryClick'");
        // DebouncingOnClickListener drops a click that follows too quickly after one it has just
        // handled, so a fast double tap opens one confirmation dialog, not two.
        historyClearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearHistoryClick();
            }
        });
    }

    @Override
    public void unbind() {
        SearchHotKeyWordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryTitleContainer = null;
        target.mHistoryRv = null;
        target.mHotKeyRv = null;
        target.mContainer = null;
        target.mLoadingView = null;
        target.mHotKeyTitle = null;

        // Removing the listener stops the icon from calling into a fragment whose views are
        // already unbound.
        historyClearView.setOnClickListener(null);
        historyClearView = null;
    }
}
