/*
 * Binds the container fragment's tab strip, tab frame and pager to their layout views and clears
 * those fields again on unbind.
 */
package com.dortavel.fragment.circle;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.circle.NoScrollViewPager;
import com.dortavel.widget.smarttablayout.SmartTabLayout;

public class CommunityContainerFragment_ViewBinding implements Unbinder {
    private CommunityContainerFragment target;

    /**
     * Each lookup is required: ButterKnife's findRequiredViewAsType throws if the id is absent
     * under source or the view is of another type.
     */
    public CommunityContainerFragment_ViewBinding(CommunityContainerFragment target, View source) {
        this.target = target;

        target.tabComSmart = Utils.findRequiredViewAsType(source, R.id.tab_com_smart, "field 'tabComSmart'", SmartTabLayout.class);
        target.tabComTabContainer = Utils.findRequiredViewAsType(source, R.id.tab_com_tab_container, "field 'tabComTabContainer'", FrameLayout.class);
        target.vpComContainer = Utils.findRequiredViewAsType(source, R.id.vp_com_container, "field 'vpComContainer'", NoScrollViewPager.class);
    }

    /**
     * The target is cleared before the fields, so calling unbind twice throws
     * IllegalStateException; the fragment calls it from onDestroyView.
     */
    @Override
    public void unbind() {
        CommunityContainerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabComSmart = null;
        target.tabComTabContainer = null;
        target.vpComContainer = null;
    }
}
