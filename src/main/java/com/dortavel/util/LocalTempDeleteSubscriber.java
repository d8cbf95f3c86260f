/*
 * Observer that PushPrefs passes to ChatApi.clearUnReadCount; onNext forwards the text to
 * handleResult.
 */
package com.dortavel.util;

import com.dortavel.net.StringObserver;

final class LocalTempDeleteSubscriber extends StringObserver {
    @Override
    public void onNext(String result) {
        handleResult(result);
    }

    @Override
    public void onError(Throwable e) {

    }

    public void handleResult(String content) {
    }
}
