/*
 * Only logs the outcome of a message send under the "sendMessage" tag, together with the failure
 * code or exception text.
 */
package com.dortavel.im.manager;

import com.netease.nimlib.sdk.RequestCallback;
import com.dortavel.common.util.LogUtils;

final class SendMessageCallback implements RequestCallback<Void> {
    SendMessageCallback() {
    }

    @Override
    public void onSuccess(Void result) {
        LogUtils.logVerbose("sendMessage", "onSuccess");
    }

    @Override
    public void onFailed(int code) {
        LogUtils.logVerbose("sendMessage", "onFailed:" + code);
    }

    @Override
    public void onException(Throwable exception) {
        LogUtils.logVerbose("sendMessage", "onException:" + exception.toString());
    }
}
