/*
 * Observer for the speed-dating list request. A reply is dropped once the fragment is detached and
 * otherwise goes to handleListResponse. Any failure is passed unchecked to handleError.
 */
package com.dortavel.fragment;

import com.dortavel.net.StringObserver;

class SpeedDatingSubscriberCopy extends StringObserver {
    final SpeedDatingHouseListFragment fragment;

    SpeedDatingSubscriberCopy(SpeedDatingHouseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        handleResponse(response);
    }

    /**
     * 请求成功回调
     *
     * @param response 响应结果
     */
    public void handleResponse(String response) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.handleListResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        fragment.handleError(e);
    }
}
