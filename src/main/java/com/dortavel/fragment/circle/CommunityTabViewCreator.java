/*
 * Supplies the tab views of the SmartTabLayout. Each tab is inflated from a layout and titled from
 * the string resource held in tabInfos at its position. It is also given a layout-change listener
 * that calls the fragment's setPopupMargin on the tab's first layout. tabInfos is indexed by pager
 * position, so its order must match the pages.
 */
package com.dortavel.fragment.circle;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.circle.util.ContainerTab;
import com.dortavel.widget.smarttablayout.SmartTabLayout;

class CommunityTabViewCreator implements SmartTabLayout.TabProvider {
    final CommunityContainerFragment fragment;
    final LayoutInflater inflater;
    final ContainerTab[] tabInfos;

    CommunityTabViewCreator(CommunityContainerFragment fragment, LayoutInflater inflater, ContainerTab[] tabInfos) {
        this.fragment = fragment;
        this.inflater = inflater;
        this.tabInfos = tabInfos;
    }

    /**
     * Builds the tab view for position. The title is set only when tabInfos has an entry for
     * that position; otherwise the layout's own text stays.
     */
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        // With attachToRoot false, the view takes container's layout params but is not added to it
        // here.
        ViewGroup tab = (ViewGroup) inflater.inflate(R.layout.include_community_smarttab_colum, container, false);
        TextView title = (TextView) tab.findViewById(R.id.tv_issc_tab_title);
        if (tabInfos != null && tabInfos.length > position) {
            ContainerTab tabInfo = tabInfos[position];
            title.setText(fragment.getString(tabInfo.getTitleRes()));
        }
        tab.addOnLayoutChangeListener(new CommunityTabLayoutChangeListener(this, tab, title));
        return tab;
    }
}
