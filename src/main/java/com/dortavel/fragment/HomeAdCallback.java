/*
 * Observer for the home ad request. On a 200 status it stores the parsed HomeDataAd on the
 * fragment, rebuilds the fragment's combined list and notifies the adapter.
 */
package com.dortavel.fragment;

import com.dortavel.entity.HomeDataAd;
import com.dortavel.net.StringObserver;

class HomeAdCallback extends StringObserver {
    final HomeFragment homeFragment;

    HomeAdCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onNext(String result) {
        handleAdResponse(result);
    }

    @Override
    public void onError(Throwable e) {
        homeFragment.xrcvList.refreshComplete();
    }

    public void handleAdResponse(String result) {
        HomeDataAd adData = homeFragment.dataParser.fromJson(result, HomeDataAd.class);
        if (adData.StatsCode == 200) {
            homeFragment.adData = adData;
            homeFragment.buildDataList();
            homeFragment.homeAdapter.notifyDataSetChanged();
        }

        //停止刷新
        homeFragment.xrcvList.refreshComplete();
    }
}
