/*
 * Binds and clears the fragment's web view field: the constructor finds ns_house_resource in the
 * inflated layout, and unbind nulls that field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.dortavel.circle.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.circle.widget.NestedScrollWebView;
import com.dortavel.dongdongbroker.R;

public class CommunityHouseResourceFragment_ViewBinding<T extends CommunityHouseResourceFragment> implements Unbinder {
    protected T target;

    public CommunityHouseResourceFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if the layout has no view with this id or the view is of another type.
        target.nsHouseResource = Utils.findRequiredViewAsType(source, R.id.ns_house_resource, "field 'nsHouseResource'", NestedScrollWebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nsHouseResource = null;
        this.target = null;
    }
}
