/*
 * Receives the string response of a push-token upload and logs the platform id it was built with;
 * the response text itself is not used and errors are ignored.
 */
package com.dortavel.push.platform;

import com.dortavel.common.util.LogUtils;
import com.dortavel.net.StringObserver;

final class PlatformPushCallback extends StringObserver {
    final int platformId;

    PlatformPushCallback(int platformId) {
        this.platformId = platformId;
    }

    @Override
    public void onNext(String response) {
        updatePushPlatform(response);
    }

    @Override
    public void onError(Throwable throwable) {
    }

    public void updatePushPlatform(String res) {
        LogUtils.logVerbose("updatePush", "pushPlatform" + platformId);
    }
}
