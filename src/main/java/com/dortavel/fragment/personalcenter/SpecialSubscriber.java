/*
 * Handles SpecialFragment's page replies as raw JSON. A reply is passed to onDataLoaded, then the
 * empty state is updated and refreshing is stopped, all only while the fragment is attached. An
 * error undoes a load-more page step, sets the empty view's state, stops refreshing and shows the
 * error both as a network message and as a toast.
 */
package com.dortavel.fragment.personalcenter;

import android.view.View;

import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

/**
 * 观察结果
 */
class SpecialSubscriber extends StringObserver {

    final SpecialFragment fragment;

    SpecialSubscriber(SpecialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String json) {
        showResult(json);
    }

    public void showResult(String json) {
        if(!fragment.isAdded()) return;

        fragment.onDataLoaded(json);
        fragment.updateEmptyState();
        fragment.stopRefreshing();
    }

    @Override
    public void onError(Throwable e) {
        // Only a load-more advanced pageIndex, so only then is it stepped back; the > 0 check
        // stops it at 0, e.g. a failed page 1 returns to 0.
        if (!fragment.firstPage && fragment.pageIndex > 0) {
            fragment.pageIndex--;
        }
        if(!fragment.isAdded()) return;

        LogUtils.logVerbose("SpecialFragment", e.toString());
        fragment.emptyView.setState(-1);
        NetworkUtil.showNetworkError(fragment.getContext());
        fragment.stopRefreshing();
        if (fragment.searchHelper.getItemCount() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.resultList.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.resultList.setVisibility(View.VISIBLE);
        }
        ActivityNavigator.showToast(fragment.getActivity().getApplicationContext(), e.toString());
    }
}
