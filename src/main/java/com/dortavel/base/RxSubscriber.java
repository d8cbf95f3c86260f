/*
 * Observer for string responses. Each emitted JSON string goes to handleResult, which is empty
 * here. An error shows the network-error notice, unless LifecycleUtils reports the activity
 * invalid, in which case nothing is shown.
 */
package com.dortavel.base;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

class RxSubscriber extends StringObserver {
    final BaseActivity activity;

    RxSubscriber(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(String json) {
        handleResult(json);
    }

    @Override
    public void onError(Throwable e) {
        // Activity已失效时不再提示
        if (LifecycleUtils.isActivityInvalid(activity)) {

            return;
        }
        NetworkUtil.showNetworkError(activity);
    }

    public void handleResult(String json) {

    }
}
