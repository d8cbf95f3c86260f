/*
 * Copies the tab strip, tab container and pager from the container fragment's layout into the
 * target's fields when constructed, and nulls them in unbind. After that the binding holds no
 * target, so any further unbind throws.
 */
package com.dortavel.circle.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.circle.widget.NoScrollViewPager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.smarttablayout.SmartTabLayout;

public class CommunityContainerFragment_ViewBinding<T extends CommunityContainerFragment> implements Unbinder {
    protected T target;

    public CommunityContainerFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup checks both that the id is present and the view's type, so a missing or
        // retyped view fails here and not later in setupTabs.
        target.tabComSmart = Utils.findRequiredViewAsType(source, R.id.tab_com_smart, "field 'tabComSmart'", SmartTabLayout.class);
        target.tabComTabContainer = Utils.findRequiredViewAsType(source, R.id.tab_com_tab_container, "field 'tabComTabContainer'", FrameLayout.class);
        target.vpComContainer = Utils.findRequiredViewAsType(source, R.id.vp_com_container, "field 'vpComContainer'", NoScrollViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabComSmart = null;
        target.tabComTabContainer = null;
        target.vpComContainer = null;

        this.target = null;
    }
}
