/*
 * Sets the fragment's XRecyclerView and loading view from the inflated layout by id when
 * constructed, and nulls them in unbind. ButterKnife's findRequiredViewAsType throws if either
 * view is missing or has another type.
 */
package com.dortavel.fragment.personalcenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class StoreAllPublishFragment_ViewBinding implements Unbinder {
    private StoreAllPublishFragment target;

    public StoreAllPublishFragment_ViewBinding(StoreAllPublishFragment target, View source) {
        this.target = target;
        target.rclv_content = Utils.findRequiredViewAsType(source, R.id.rclv_content, "field 'rclv_content'", XRecyclerView.class);
        target.pro_view = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'pro_view'", LoadingView.class);
    }

    @Override
    public void unbind() {
        StoreAllPublishFragment target = this.target;
        // A second unbind finds target null and throws IllegalStateException, so each binding may
        // be released once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the view fields so any later unbind call fails fast.
        this.target = null;
        target.rclv_content = null;
        target.pro_view = null;
    }
}
