/*
 * Handles a tap on a home banner. It calls openPage(38) on the fragment and records an analytics
 * event. It then sends users without a token to login, and everyone else to the tapped ad's URL in
 * the in-app browser.
 */
package com.dortavel.fragment;

import com.baidu.mobstat.StatService;
import com.dortavel.entity.AdEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.InputUtil;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

class HomeBannerClickListener implements OnBannerListener {
    final HomeFragment2 fragment;
    final List adList;

    HomeBannerClickListener(HomeFragment2 fragment, List adList) {
        this.fragment = fragment;
        this.adList = adList;
    }

    /**
     * position is the banner position and must be a valid index into adList.
     */
    public void OnBannerClick(int position) {
        this.fragment.openPage(38);
        StatService.onEvent(this.fragment.getActivity(), "1075", "pass", 1);
        // A blank token counts as logged out. The banner list is indexed only on the browser
        // branch, so a logged-out tap never reads adList.
        if(InputUtil.isBlank(this.fragment.user.getToken())) {
            ActivityNavigator.startLogin(this.fragment.getActivity());
        } else {
            ActivityNavigator.startBrowser(this.fragment.getActivity(), ((AdEntity)this.adList.get(position)).Url);
        }

    }
}
