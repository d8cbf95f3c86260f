/*
 * Connects CommunityHouseResourceFragment to its layout. The constructor looks up the required
 * NestedScrollWebView by id and assigns it to the fragment's field. unbind clears that field and
 * throws IllegalStateException if called a second time.
 */
package com.dortavel.fragment.circle;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.circle.NestedScrollWebView;

public class CommunityHouseResourceFragment_ViewBinding implements Unbinder {
    private CommunityHouseResourceFragment target;

    public CommunityHouseResourceFragment_ViewBinding(CommunityHouseResourceFragment target, View source) {
        this.target = target;

        target.nsHouseResource = Utils.findRequiredViewAsType(source, R.id.ns_house_resource, "field 'nsHouseResource'", NestedScrollWebView.class);
    }

    @Override
    public void unbind() {
        CommunityHouseResourceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field, so a second unbind fails at the null check above.
        this.target = null;

        target.nsHouseResource = null;
    }
}
