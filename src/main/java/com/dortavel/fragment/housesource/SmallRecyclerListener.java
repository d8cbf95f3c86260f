/*
 * Forwards the list's pull-to-refresh and load-more gestures to the presenter's
 * loadBrokerSourceByState, passing true for a refresh and false for the next page. The fragment's
 * type and houseSourceType are read at call time, so they reflect what onCreate read from the
 * arguments.
 */
package com.dortavel.fragment.housesource;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.module.contract.housesource.BrokerSourceContract;

class SmallRecyclerListener implements XRecyclerView.LoadingListener {

    final HouseSourceManagerSmallFragment fragment;

    SmallRecyclerListener(HouseSourceManagerSmallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ((BrokerSourceContract.BrokerSourcePresenter) fragment.getPresenter()).loadBrokerSourceByState(true, fragment.type, fragment.houseSourceType);
    }

    @Override
    public void onLoadMore() {
        ((BrokerSourceContract.BrokerSourcePresenter) fragment.getPresenter()).loadBrokerSourceByState(false, fragment.type, fragment.houseSourceType);
    }
}
