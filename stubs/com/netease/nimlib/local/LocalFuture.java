// Part of the stand-in for the NetEase NIM SDK: the future the local IM service returns; its callback runs on the
// main thread once the result is in, as the SDK's does.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * Holds one result, failure code or exception, and posts it through ImStore to the callback once
 * both completion and setCallback have happened; code 200 means success, an exception wins over
 * any code, and an aborted future never calls back.
 */
public class LocalFuture<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private boolean aborted;
    private T result;
    private int code;
    private Throwable exception;

    public static <T> LocalFuture<T> success(T result) {
        LocalFuture<T> future = new LocalFuture<>();
        future.complete(result);
        return future;
    }

    public static <T> LocalFuture<T> failure(int code) {
        LocalFuture<T> future = new LocalFuture<>();
        future.fail(code);
        return future;
    }

    public synchronized void complete(T result) {
        this.result = result;
        this.code = 200;
        finish();
    }

    public synchronized void fail(int code) {
        this.code = code;
        finish();
    }

    public synchronized void error(Throwable exception) {
        this.exception = exception;
        finish();
    }

    private void finish() {
        done = true;
        dispatch();
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        dispatch();
    }

    @Override
    public synchronized boolean abort() {
        if (done) {
            return false;
        }
        aborted = true;
        return true;
    }

    private void dispatch() {
        if (!done || aborted || callback == null) {
            return;
        }
        final RequestCallback<T> cb = callback;
        final T r = result;
        final int c = code;
        final Throwable e = exception;
        callback = null;
        ImStore.get().post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    cb.onException(e);
                } else if (c == 200) {
                    cb.onSuccess(r);
                } else {
                    cb.onFailed(c);
                }
            }
        });
    }
}
