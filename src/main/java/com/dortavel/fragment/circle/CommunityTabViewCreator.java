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

    CommunityTabViewCreator(CommunityContainerFragment communityContainerFragment, LayoutInflater layoutInflater, ContainerTab[] abtest) {
        fragment = communityContainerFragment;
        inflater = layoutInflater;
        tabInfos = abtest;
    }

    /**
     * Builds the tab view for position i. The title is set only when tabInfos has an entry for
     * that position; otherwise the layout's own text stays.
     */
    public View createTabView(ViewGroup viewgroup, int i, PagerAdapter pageradapter) {
        ViewGroup viewgroup4 = (ViewGroup) inflater.inflate(R.layout.include_community_smarttab_colum, viewgroup, false);
        TextView textview = (TextView) viewgroup4.findViewById(R.id.tv_issc_tab_title);
        if (tabInfos != null && tabInfos.length > i) {
            ContainerTab abtest1 = tabInfos[i];
            textview.setText(fragment.getString(abtest1.getTitleRes()));
        }
        // The rest of the title setup waits until the tab has been laid out.
        viewgroup4.addOnLayoutChangeListener(new CommunityTabLayoutChangeListener(this, viewgroup4, textview));
        return viewgroup4;
    }
}
