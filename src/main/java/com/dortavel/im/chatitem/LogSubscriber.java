/*
 * Observer for UserApi.needService calls that only logs each string result or error message at
 * error level under an empty tag.
 */
package com.dortavel.im.chatitem;

import com.dortavel.common.util.LogUtils;
import com.dortavel.net.StringObserver;

class LogSubscriber extends StringObserver {
    @Override
    public void onNext(String s) {
        logMessage(s);
    }

    public void logMessage(String s) {
        LogUtils.logError("", "---- s : " + s);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError("", "---- s : " + e.getMessage());
    }
}
