/*
 * Builds the pager tabs for the view. showActivity picks the three-tab set (POST, CHAT, HOUSE) or
 * the two-tab set (POST, CHAT). Each tab becomes a page titled from its string resource and backed
 * by its fragment class. The pages are passed to setupTabs with the same array, so the page
 * indices match the tab positions.
 */
package com.dortavel.circle.presenter;

import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.circle.contract.SmartTabContract;
import com.dortavel.circle.util.ContainerTab;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class TabsPresenter extends PresenterBase<SmartTabContract.SmartTabView> implements SmartTabContract.SmartTabPresenter {

    /**
     * Array order sets tab order. Both sets begin with POST and CHAT, so those two positions are
     * the same in either mode.
     */
    private final ContainerTab[] shortTabs = new ContainerTab[]{ContainerTab.POST, ContainerTab.CHAT};
    private final ContainerTab[] fullTabs = new ContainerTab[]{ContainerTab.POST, ContainerTab.CHAT, ContainerTab.HOUSE};

    @Override
    public void setTabVisible(boolean showActivity) {
        // A new page list is built on every call, so earlier pages are never reused.
        FragmentPagerItems pages = new FragmentPagerItems(getView().getContext());
        if (showActivity) {
            for (ContainerTab tab : fullTabs) {
                pages.add(FragmentPagerItem.of(getView().getContext().getString(tab.getTitleRes()), tab.getFragmentClass()));
            }
            getView().setupTabs(pages, fullTabs);
        } else {
            for (ContainerTab tab : shortTabs) {
                pages.add(FragmentPagerItem.of(getView().getContext().getString(tab.getTitleRes()), tab.getFragmentClass()));
            }
            getView().setupTabs(pages, shortTabs);
        }
    }

}
