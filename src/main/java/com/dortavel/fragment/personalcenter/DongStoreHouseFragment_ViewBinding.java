/*
 * Sets the fragment's list and loading view from the inflated layout by id when constructed, and
 * clears them in unbind. ButterKnife's findRequiredViewAsType throws if a view is missing or has
 * another type.
 */
package com.dortavel.fragment.personalcenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class DongStoreHouseFragment_ViewBinding implements Unbinder {
    private DongStoreHouseFragment target;

    public DongStoreHouseFragment_ViewBinding(DongStoreHouseFragment target, View source) {
        this.target = target;
        target.rcly_list = Utils.findRequiredViewAsType(source, R.id.rcly_list, "field 'rcly_list'", RecyclerView.class);
        target.pro_view = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'pro_view'", LoadingView.class);
    }

    @Override
    public void unbind() {
        DongStoreHouseFragment target = this.target;
        // unbind works only once; a second call finds target already null and throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so the instance counts as unbound right away.
        this.target = null;
        target.rcly_list = null;
        target.pro_view = null;
    }
}
