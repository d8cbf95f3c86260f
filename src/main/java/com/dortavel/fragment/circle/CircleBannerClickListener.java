/*
 * Logs a statistics event, then opens the tapped banner's Url through
 * ActivityNavigator.startBrowser; the click position indexes banners directly, so each element
 * must be an AdEntity.
 */
package com.dortavel.fragment.circle;

import com.baidu.mobstat.StatService;
import com.dortavel.entity.AdEntity;
import com.dortavel.util.ActivityNavigator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

class CircleBannerClickListener implements OnBannerListener {
    final CircleHomePageFragment fragment;
    final List banners;

    CircleBannerClickListener(CircleHomePageFragment fragment, List banners) {
        this.fragment = fragment;
        this.banners = banners;
    }

    @Override
    public void OnBannerClick(int position) {
        StatService.onEvent(fragment.getActivity(), "1130", "pass", 1);
        ActivityNavigator.startBrowser(fragment.getContext(), ((AdEntity) banners.get(position)).Url);
    }
}
