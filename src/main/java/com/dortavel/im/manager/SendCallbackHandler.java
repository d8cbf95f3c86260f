/*
 * Relays the outcome of a NIM send to an Android Handler as empty messages with fixed what codes:
 * 10001 on success, and 10002 on failure after logging the code.
 */
package com.dortavel.im.manager;

import android.os.Handler;

import com.netease.nimlib.sdk.RequestCallback;
import com.dortavel.common.util.LogUtils;

/**
 * 消息发送异步回调处理
 *
 */
final class SendCallbackHandler implements RequestCallback<Void> {

        final Handler handler;

        SendCallbackHandler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onSuccess(Void result) {
            LogUtils.logVerbose("sendMessage", "onSuccess");
            handler.sendEmptyMessage(10001);
        }

        @Override
        public void onFailed(int code) {
            LogUtils.logVerbose("sendMessage", "onFailed:" + code);
            handler.sendEmptyMessage(10002);
        }

        @Override
        public void onException(Throwable exception) {
            // Exceptions are only logged and the handler receives no message, so code waiting for
            // 10001 or 10002 hears nothing.
            LogUtils.logVerbose("sendMessage", "onException:" + exception.toString());
        }
    }
